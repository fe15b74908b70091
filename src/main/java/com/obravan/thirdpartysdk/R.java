package com.obravan.thirdpartysdk;

public final class R {

    public static final class color {
        public static final int translucent_black = 2131099648;
    }

    public static final class drawable {
        public static final int close = 2130837531;
        public static final int wonder_update_btn_check_off_focused_holo_light = 2130837928;
        public static final int wonder_update_btn_check_off_holo_light = 2130837929;
        public static final int wonder_update_btn_check_off_pressed_holo_light = 2130837930;
        public static final int wonder_update_btn_check_on_focused_holo_light = 2130837931;
        public static final int wonder_update_btn_check_on_holo_light = 2130837932;
        public static final int wonder_update_btn_check_on_pressed_holo_light = 2130837933;
        public static final int wonder_update_button_cancel_bg_focused = 2130837934;
        public static final int wonder_update_button_cancel_bg_normal = 2130837935;
        public static final int wonder_update_button_cancel_bg_selector = 2130837936;
        public static final int wonder_update_button_cancel_bg_tap = 2130837937;
        public static final int wonder_update_button_check_selector = 2130837938;
        public static final int wonder_update_button_close_bg_selector = 2130837939;
        public static final int wonder_update_button_ok_bg_focused = 2130837940;
        public static final int wonder_update_button_ok_bg_normal = 2130837941;
        public static final int wonder_update_button_ok_bg_selector = 2130837942;
        public static final int wonder_update_button_ok_bg_tap = 2130837943;
        public static final int wonder_update_close_bg_normal = 2130837944;
        public static final int wonder_update_close_bg_tap = 2130837945;
        public static final int wonder_update_dialog_bg = 2130837946;
        public static final int wonder_update_title_bg = 2130837947;
        public static final int wonder_update_wifi_disable = 2130837948;
    }

    public static final class id {
        public static final int wonder_update_content = 2131427764;
        public static final int wonder_update_frame = 2131427761;
        public static final int wonder_update_id_cancel = 2131427767;
        public static final int wonder_update_id_check = 2131427765;
        public static final int wonder_update_id_close = 2131427763;
        public static final int wonder_update_id_ok = 2131427768;
        public static final int wonder_update_progress_bar = 2131427766;
        public static final int wonder_update_wifi_indicator = 2131427762;
    }

    public static final class layout {
        public static final int wonder_update_dialog = 2130903138;
    }

    public static final class string {
        public static final int WUAppUpdate = 2131165193;
        public static final int WUBreak_Network = 2131165185;
        public static final int WUDialog_InstallAPK = 2131165197;
        public static final int WUGprsCondition = 2131165191;
        public static final int WUIgnore = 2131165195;
        public static final int WUNewVersion = 2131165187;
        public static final int WUNotNow = 2131165194;
        public static final int WUTargetSize = 2131165190;
        public static final int WUToast_IsUpdating = 2131165196;
        public static final int WUUpdateContent = 2131165188;
        public static final int WUUpdateNow = 2131165192;
        public static final int WUUpdateSize = 2131165189;
        public static final int WUUpdateTitle = 2131165186;
        public static final int app_name = 2131165184;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int Transparent = 2131230722;
        public static final int progressbar_horizontal_light = 2131230723;
    }
}
