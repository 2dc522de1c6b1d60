package com.unionpay.mpaycore.upview;

/**
 * The page that holds a FormView.
 */
public interface FormCallback {
	/**
	 * The form's get-code button was pressed; result holds the values of every field but the
	 * SMS code.
	 */
	void onFormSubmit(FormResult result);

	/**
	 * true once every field of the form is filled in (the page's confirm button is then enabled).
	 */
	void setButtonEnabled(boolean enabled);
}
