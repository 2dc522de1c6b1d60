package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;

final class BankSelectPageRunnable implements Runnable {
	final PayActivity activity;
	final BankSelectView view;

	BankSelectPageRunnable(BankSelectView view,
			PayActivity activity) {
		this.view = view;
		this.activity = activity;
	}

	/**
	 * The current content view is replaced with the form built by the model's viewCache for this
	 * activity.
	 */
	public final void run() {
		PaymentModel model = AppHelper.getModel(this.activity);
		BankCardFormView form = model.viewCache.getBindPhoneNumberContentView(activity);
		this.activity.setContentView(form);
	}
}
