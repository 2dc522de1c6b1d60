package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;

/**
 * Back action for PhoneVerifyView: builds page 20004 from the model's viewCache and makes it the
 * activity's content.
 */
final class SetContentViewTask implements Runnable {
    final PhoneVerifyView owner;
    final PayActivity activity;

    SetContentViewTask(final PhoneVerifyView owner, final PayActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void run() {
        PaymentModel model = owner.info;
        View view = model.viewCache.getView(20004);
        activity.setContentView(view);
    }
}
