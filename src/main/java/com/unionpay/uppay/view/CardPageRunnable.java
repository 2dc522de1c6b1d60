package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;

final class CardPageRunnable implements Runnable {
    final PayActivity activity;
    final PayAgreementView cellList;

    CardPageRunnable(PayAgreementView paramPayAgreementView, PayActivity paramPayActivity) {
        this.cellList = paramPayAgreementView;
        this.activity = paramPayActivity;
    }

    /**
     * The activity's content view is replaced with a view from the model's viewCache, the same
     * call that BankSelectPageRunnable makes.
     */
    public final void run() {
        PaymentModel localPaymentModel = AppHelper.getModel(this.activity);
        this.activity.setContentView(localPaymentModel.viewCache.getBindPhoneNumberContentView(this.activity));
    }
}
