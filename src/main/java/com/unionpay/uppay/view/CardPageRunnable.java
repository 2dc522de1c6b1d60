package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;

final class CardPageRunnable implements Runnable {
    final PayActivity activity;
    final PayAgreementView view;

    CardPageRunnable(PayAgreementView view, PayActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * The activity's content view is replaced with a view from the model's viewCache, the same
     * call that BankSelectPageRunnable makes.
     */
    public final void run() {
        PaymentModel model = AppHelper.getModel(this.activity);
        this.activity.setContentView(model.viewCache.getBindPhoneNumberContentView(this.activity));
    }
}
