/*
 * Serves as CardPinView's back action, setting one page taken from the model's viewCache as the
 * activity's content. The first matching rule wins: with sdCardPay set it picks 20004 in SMS mode
 * and 20003 otherwise. Failing that, isNewCard builds the bind-phone view, then overLimit gives
 * 20010, and every other case gives 20004.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;

final class ShowPageTask implements Runnable {
    final CardPinView owner;
    final PayActivity activity;

    ShowPageTask(final CardPinView owner, final PayActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void run() {
        PaymentModel model = AppHelper.getModel(this.activity);

        View view;
        if (model.state.sdCardPay && owner.useSmsMode) {
            view = model.viewCache.getView(20004);
        } else if (model.state.sdCardPay && !owner.useSmsMode) {
            view = model.viewCache.getView(20003);
        } else if (model.state.isNewCard) {
            view = model.viewCache.getBindPhoneNumberContentView(activity);
        } else if (model.state.overLimit) {
            view = model.viewCache.getView(20010);
        } else {
            view = model.viewCache.getView(20004);
        }
        
        this.activity.setContentView(view);
    }
}
