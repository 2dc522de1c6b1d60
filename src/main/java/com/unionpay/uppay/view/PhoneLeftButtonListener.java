/*
 * Holds the page only to reach its PayActivity; since the click runs the registered back action,
 * the left button and the back key always agree.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.PayActivity;

/**
 * Left button of the phone check page. It leaves the page the way the back key does, through the
 * back action the page registers on attach (SetContentViewTask, back to the order page).
 */
final class PhoneLeftButtonListener implements OnClickListener {
    final PhoneVerifyView owner;

    PhoneLeftButtonListener(final PhoneVerifyView owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        ((PayActivity) owner.getContext()).runBackAction();
    }
}
