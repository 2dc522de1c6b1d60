package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

final class SetContentRunnable implements Runnable {
    final CardInputView owner;
    final PayActivity activity;

    SetContentRunnable(CardInputView outer, PayActivity pa) {
        owner = outer;
        activity = pa;
    }

    @SuppressWarnings("synthetic-access")
    public final void run() {
        // useActivityView takes precedence over cardInfoInputMode. The chosen page replaces this
        // one as the activity's content.
        View view = null;
        if (owner.session.flowState.useActivityView) {
            view = owner.session.viewFactory.createActivityView(activity);
        } else if (owner.session.flowState.cardInfoInputMode) {
            view = owner.session.viewFactory.createView(20010);
        } else {
            view = owner.session.viewFactory.createView(20004);
        }
        activity.setContentView(view);
    }
}
