package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;

/**
 * Back action for CardPinView. The first matching branch picks the page.
 */
final class ShowPageTask implements Runnable {
    final CardPinView owner;
    final PayActivity activity;

    ShowPageTask(final CardPinView owner, final PayActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void run() {
        PaymentModel model = AppHelper.getPaymentModel(this.activity);

        View view;
        if (model.pageFlags.hasCardInfo && owner.useSmsMode) {
            view = model.viewFactory.createPageView(20004);
        } else if (model.pageFlags.hasCardInfo && !owner.useSmsMode) {
            view = model.viewFactory.createPageView(20003);
        } else if (model.pageFlags.showLogin) {
            // This branch builds the page from the activity rather than from a page id.
            view = model.viewFactory.createPageViewFor(activity);
        } else if (model.pageFlags.showHome) {
            view = model.viewFactory.createPageView(20010);
        } else {
            // When no flag is set, it falls back to the same page as the SMS-mode branch.
            view = model.viewFactory.createPageView(20004);
        }
        
        this.activity.setContentView(view);
    }
}
