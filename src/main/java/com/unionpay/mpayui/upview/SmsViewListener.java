package com.unionpay.mpayui.upview;

/**
 * The page that holds an SmsInputView.
 */
public interface SmsViewListener {
	/**
	 * The get-code button was pressed.
	 */
	void onSmsResult(SmsInputResult result);

	/**
	 * true once a code is typed (the page's confirm button is then enabled).
	 */
	void setConfirmEnabled(boolean enabled);
}
