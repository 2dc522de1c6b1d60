/*
 * The click runs whatever back action is registered at that moment, so the left button and the
 * back key always lead to the same page.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;

/**
 * Left button of the card form. It leaves the form the way the back key does, through the back
 * action the form registers on attach (SetContentViewRunnable, back to the order page).
 */
final class FormBackClickListener implements View.OnClickListener {
    final BankCardFormView form;

    FormBackClickListener(BankCardFormView bankCardFormView) {
        form = bankCardFormView;
    }

    public final void onClick(View v) {
        ((PayActivity) form.getContext()).runBackAction();
    }
}
