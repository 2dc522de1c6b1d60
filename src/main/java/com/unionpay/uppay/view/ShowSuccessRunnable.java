/*
 * Back action for the confirmation page: running it ends the payment with result "success", the
 * same call BindCardConfirmView.submit makes.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;

final class ShowSuccessRunnable implements Runnable {
	final PayActivity activity;
	final BindCardConfirmView view;

	ShowSuccessRunnable(BindCardConfirmView view,
			PayActivity activity) {
		this.view = view;
		this.activity = activity;
	}

	public final void run() {
		this.activity.exitWithPayResult("success");
	}
}
