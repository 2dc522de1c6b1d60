/*
 * Runs as the card input page's back action and replaces the activity's content with another
 * cached page, chosen from the flags in owner.info.state. A new card gets the bind-phone-number
 * page from viewCache. Otherwise one of two pages is fetched by id.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

final class SetContentRunnable implements Runnable {
    final CardInputView owner;
    final PayActivity activity;

    SetContentRunnable(CardInputView cardInputView, PayActivity payActivity) {
        owner = cardInputView;
        activity = payActivity;
    }

    @SuppressWarnings("synthetic-access")
    public final void run() {
        // isNewCard takes precedence over overLimit. The chosen page replaces this
        // one as the activity's content.
        View view = null;
        if (owner.info.state.isNewCard) {
            view = owner.info.viewCache.getBindPhoneNumberContentView(activity);
        } else if (owner.info.state.overLimit) {
            view = owner.info.viewCache.getView(20010);
        } else {
            view = owner.info.viewCache.getView(20004);
        }
        activity.setContentView(view);
    }
}
