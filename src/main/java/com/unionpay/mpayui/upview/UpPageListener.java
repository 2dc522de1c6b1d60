package com.unionpay.mpayui.upview;

/**
 * The page that holds an UpPageView: it shows its loading view while the content loads.
 */
public interface UpPageListener {
	void showLoading();

	void hideLoading();
}
