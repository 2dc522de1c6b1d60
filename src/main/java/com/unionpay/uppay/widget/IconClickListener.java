/*
 * Created for an IconLabelView; runBackAction runs the action the current page registered, so the
 * icon, the back key and the pages' own back buttons lead to the same place.
 */
package com.unionpay.uppay.widget;

import android.view.View;

import com.unionpay.uppay.PayActivity;

/**
 * The title bar's clickable left icon is its back button: it runs the back action the page
 * registered with PayActivity, as the back key does.
 */
final class IconClickListener implements View.OnClickListener {
	final IconLabelView owner;

	IconClickListener(IconLabelView view) {
		super();
		owner = view;
	}

	/**
	 * The owner's context must be a PayActivity, or the cast throws ClassCastException.
	 */
	public final void onClick(View v) {
		((PayActivity) owner.getContext()).runBackAction();
	}
}
