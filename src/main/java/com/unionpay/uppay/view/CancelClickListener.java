/*
 * Holds the form only to reach its PayActivity; the click does nothing beyond runBackAction, so
 * changing where cancel leads means changing the registered back action.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

/**
 * Cancel button of the CVN2 and expiry page. It leaves the page the way the back key does, through
 * the back action the page registers on attach (SetContentRunnable).
 */
final class CancelClickListener implements View.OnClickListener {
    final CardInputView owner;

    CancelClickListener(CardInputView cardInputView) {
        owner = cardInputView;
    }

    public final void onClick(View v) {
        ((PayActivity) owner.getContext()).runBackAction();
    }
}
