/*
 * Holds the SDK's shared string constants: short channel identifiers, channel-id prefixes, and key
 * names for values such as the user id, tokens, order number and result code. Nothing here runs.
 * Any class reads the values through the interface name or by implementing it, because interface
 * fields are implicitly public, static and final. Most channel ids end in "_a", while most
 * constants named as prefixes are shorter stems without that ending.
 */
package com.obravan.sdk.common.utils;

/**
 * Because these are compile-time String constants, code that reads them gets the literal inlined.
 * After changing a value, rebuild the classes that use it, or they keep the old text.
 */
public interface BaseConstant {
	/**
	 * The first three values are short keys, for example "u" for the username. Whatever matches on
	 * these names must use exactly the same text.
	 */
	public static final String UID = "uid";
	public static final String GAME_CONFIG = "config";
	public static final String USERNAME = "u";
	/**
	 * Channel ids in the "ty" family start with "ty" but never with "tyc". So none of them
	 * collides with the "tyc" stem declared further down.
	 */
	public static final String TIANYI_WDJ_CHANNEL_ID = "tywdj_a";
	public static final String TIANYI_UC_CHANNEL_ID = "tyuc_a";
	public static final String TIANYI_MEIZU_CHANNEL_ID = "tymz_a";
	public static final String HUAWEI_CHANNEL_ID = "hw_a";
	public static final String PYW_CHANNEL_ID = "pyw_a";
	public static final String MI_CHANNEL_ID = "miol_a";
	public static final String TENCENT_CHANNEL_ID = "tx_a";
	public static final String M4399_CHANNEL_ID = "4399_a";
	public static final String QH360_CHANNEL_ID = "360_a";
	public static final String OPPO_CHANNEL_ID = "oppo_a";
	public static final String BAIDUONLINE_CHANNEL_ID = "bdo_a";
	public static final String MMY_CHANNEL_ID = "mmy_a";
	public static final String SOHU_CHANNEL_ID = "sohu_a";
	
	/**
	 * Every channel id in this interface is distinct. When adding one, check it against all the
	 * existing values, including the ones in later groups.
	 */
	public static final String JINLI_CHANNEL_ID = "jinli_a";
	public static final String KUWO_CHANNEL_ID = "kuwo_a";
	public static final String SS_CHANNEL_ID = "ss_a";
	public static final String YY_CHANNEL_ID = "wh_a";
	public static final String LENOVO_CHANNEL_ID = "lx_a";
	public static final String LS_CHANNEL_ID = "ls_a";
	public static final String NGH_KUAIYA_CHANNEL_ID = "nghky_a";
	public static final String LSDDZ_CHANNEL_ID = "lsddz_a";
	public static final String HM_QUICK_CHANNEL_ID = "hmq_a";
	public static final String TUYOO_CHANNEL_ID = "tuyoo_a";
	public static final String TY_KUGOU_CHANNEL_ID = "tykg_a";
	public static final String TY_QN_CHANNEL_ID = "tyqn_a";
	public static final String TY_JS_CHANNEL_ID = "tyjs_a";
	public static final String TY_HUAWEI_CHANNEL_ID = "tyhw_a";
	public static final String TY_KUYU_CHANNEL_ID = "tyky_a";
	
	/** qq渠道号 */
	public static final String QQ_YYB_CHANNEL_ID = "q1_a";//应用宝
	public static final String QQ_APPMARKET_CHANNEL_ID = "q2_a";//腾讯应用市场
	public static final String QQ_GAMECENTER_CHANNEL_ID = "q3_a";//腾讯游戏中心
	public static final String QQ_BROWSER_CHANNEL_ID = "q4_a";//qq浏览器
	public static final String QQ_GJ_CHANNEL_ID = "q5_a";//qq管家
	
	/** 百度渠道号 */
	public static final String BAIDU_DK_CHANNEL_ID = "b3_a";//百度多酷
	/**
	 * In this group the Baidu digit runs b1 = 91 and b3 = 多酷. The tkx, pkl and pld groups below
	 * use the reverse order, b1 = 多酷 and b3 = 91. So the digit alone does not identify the same
	 * store across groups.
	 */
	public static final String BAIDU_BY_CHANNEL_ID = "b2_a";//百度贝壳
	public static final String BAIDU_91_CHANNEL_ID = "b1_a";//百度91
	public static final String BAIDU_TB_CHANNEL_ID = "b4_a";//百度贴吧

	/** 天翼CPS**/
	public static final String TIANYI_CPS_CHANNEL_ID_PREFIX = "tyc";//天翼CPS渠道
	
	/**移动CPS*/
	public static final String JM_CPS_CHANNEL_PREFIX = "jmcps";
	
	/**
	 * Despite the PREFIX in its name, this value is a full id ending in "_a", unlike the stem on
	 * the next line.
	 */
	public static final String TIANYI_KX_XLJ_CHANNEL_ID_PREFIX = "tkxxlj_a";//小乐记
	/**
	 * No id in this interface starts with "tkxc", so this stem cannot be confused with the tkx ids
	 * that follow.
	 */
	public static final String TIANYI_KX_CPS_CHANNEL_ID_PREFIX = "tkxc";
	public static final String TKX_BAIDU_DK_CHANNEL_ID = "tkxb1_a";//百度多酷
	public static final String TKX_BAIDU_BY_CHANNEL_ID = "tkxb2_a";//百度贝壳
	public static final String TKX_BAIDU_91_CHANNEL_ID = "tkxb3_a";//百度91
	public static final String TKX_BAIDU_TB_CHANNEL_ID = "tkxb4_a";//百度贴吧
	public static final String TKX_PYW_CHANNEL_ID = "tkxpyw_a";//当乐
	public static final String TKX_HUAWEI_CHANNEL_ID = "tkxhw_a";//华为
	public static final String TKX_QH360_CHANNEL_ID = "tkx360_a";//360
	public static final String TKX_VIVO_CHANNEL_ID = "tkxv_a";//vivo
	
	/**
	 * The jmsd ids share a "jmsd" stem. They differ only in the part before "_a", for example
	 * "jmsd360_a" versus "jmsdmi_a".
	 */
	public static final String JMSD360_CHANNEL_ID = "jmsd360_a";//360
	public static final String JMSD_MI_CHANNEL_ID = "jmsdmi_a";//小米
	public static final String JMSD_COOLPAD_CHANNEL_ID = "jmsdkp_a";//酷派
	public static final String JMSD_OPPO_CHANNEL_ID = "jmsdoppo_a";//OPPO游戏中心
	public static final String JMSD_MP_CHANNEL_ID = "jmsdmp_a";//sony游戏手柄农场

	/**杂牌机955大厅渠道**/
	public static final String BASE_CHANNEL_PREFIX = "18";
	public static final String YC_MI_CHANNEL_ID = "ycmi_a";//杂牌机渠道
	
	/**联通CPS渠道**/
	public static final String WO_CHANNEL_PREFIX = "12";
	/**
	 * Several 360 entries (jm360_a, jmsd360_a, zl360_a, 360_a, tkx360_a) are separate ids with
	 * separate values. Pick the one for the exact channel.
	 */
	public static final String JM_WIFIKEY_CHANNEL_ID = "jmsdwfk_a";//wifi钥匙
	public static final String JM_WACGGAME_CHANNEL_ID = "jmsdgm_a";//懂看游戏
	public static final String JM_PAPA_CHANNEL_ID = "jmpapa_a";//爸妈优品
	public static final String JM360_CHANNEL_ID = "jm360_a";//360
	public static final String ZL360_CHANNEL_ID = "zl360_a";//掌乐

	/**移动E游渠道**/
	public static final String EGAME_CHANNEL_PREFIX = "13";
	
	 /**
	  * From here the constants are key names for login, payment and result data rather than
	  * channel ids. For example, ORDERNO is "oid" and RESULT_CODE is "rc".
	  */
	 public static final String ACCESSTOKEN = "access_token";
	 public static final String REFRESHTOKEN = "refresh_token";
	 public static final String ORDERNO = "oid";
	 public static final String RESULT_CODE = "rc";
	 public static final String IS_REG = "isreg";
	 public static final String DATA = "data";
	 /**
	  * These three keys carry the third-party account's id, name and avatar address, as their
	  * trailing comments say.
	  */
	 public static final String THIRD_UID = "t_uid";  //第三方用户的ID
	 public static final String THIRD_UNAME = "t_uname"; //第三方用户名
	 public static final String THIRD_UAVATAR = "t_uavatar"; //第三方用户头像地址
	 public static final String QQ_MIDAS_URL_PARAM = "url_params";
	 public static final String QQ_MIDAS_TOKEN = "token";
	 public static final String ALIPAY_PARAM = "ap";
	 
	 public static final String PLD_HUAWEI_CHANNEL_ID = "pldhw_a";//华为
	 public static final String PLD_VIVO_CHANNEL_ID = "pldv_a";//Vivo
	 public static final String PLD_DT_CHANNEL_ID = "plddt_a";//当乐
	 public static final String PLD_WDJ_CHANNEL_ID = "pldw_a";//豌豆荚
	 /**
	  * The pkl ids (快乐加+) and the pld ids (好乐斗) differ only in the stem before the store part. For
	  * example, "pklb1_a" and "pldb1_a" both name 百度多酷.
	  */
	 public static final String OPPO_PLD_KL_CHANNEL_ID = "pklo_a";//欧泊快乐+
	 public static final String OPPO_PLD_HL_CHANNEL_ID = "pldo_a";//欧泊好乐
	 public static final String PKL_BAIDU_DK_CHANNEL_ID = "pklb1_a";//百度多酷--快乐加+
	 public static final String PKL_BAIDU_BY_CHANNEL_ID = "pklb2_a";//百度贝壳--快乐加+
	 public static final String PKL_BAIDU_91_CHANNEL_ID = "pklb3_a";//百度91--快乐加+
	 public static final String PKL_BAIDU_TB_CHANNEL_ID = "pklb4_a";//百度贴吧--快乐加+

	 public static final String PLD_BAIDU_DK_CHANNEL_ID = "pldb1_a";//百度多酷--好乐斗
	 public static final String PLD_BAIDU_BY_CHANNEL_ID = "pldb2_a";//百度贝壳--好乐斗
	 public static final String PLD_BAIDU_91_CHANNEL_ID = "pldb3_a";//百度91--好乐斗
	 public static final String PLD_BAIDU_TB_CHANNEL_ID = "pldb4_a";//百度贴吧--好乐斗
	 public static final String PLD_PYW_CHANNEL_ID = "pldpyw_a";//当乐(同步推-好乐斗)
	 public static final String PLD_MI_CHANNEL_ID = "pldmi_a";//小米(同步推-好乐斗)
	 public static final String PLD_HTC_CHANNEL_ID = "pldhtc_a";//hTC
	 public static final String PLD_BSJ_CHANNEL_ID = "pldbsj_a";//8兜
	 public static final String PLD_NUBIA_CHANNEL_ID = "pldnba_a";// 红魔(努比亚)-好乐斗
	 public static final String PLD_LENOVO_CHANNEL_ID = "pldlx_a";// lenovo--好乐斗
	 /**
	  * The last id in the pld group. New pld channels keep the "pld" stem and the "_a" ending used
	  * by every pld entry here.
	  */
	 public static final String PLD_LT_CHANNEL_ID = "pldlt_a";//LT
}
