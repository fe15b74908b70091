/*
 * Builds a title-less dialog from a layout and exposes its item, amount and channel views for the
 * caller to fill in and wire up.
 */
package com.obravan.payment.gateway;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import calrezo.mengle.operator.baidu.R;

/** The player's choice of Baidu pay channel: Alipay, WeChat, and SMS only when asked. */
public class BaiduConfirmDialog extends Dialog {

	public BaiduConfirmDialog(Context context, boolean showSms) {
		super(context);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baidu_confirm_dialog);
		// GONE rather than INVISIBLE, so the hidden SMS row takes up no space.
		getSmsLayout().setVisibility(showSms ? View.VISIBLE : View.GONE);
	}

	public TextView getItemTextView() {
		return (TextView) findViewById(R.id.item_text);
	}

	public TextView getAmountTextView() {
		return (TextView) findViewById(R.id.amount_text);
	}

	public View getAlipayLayout() {
		return findViewById(R.id.alipay_layout);
	}

	public View getWechatLayout() {
		return findViewById(R.id.wechat_layout);
	}

	public View getSmsLayout() {
		return findViewById(R.id.sms_layout);
	}
}
