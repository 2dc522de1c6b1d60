/*
 * Built by InitCardEngineTask with the root warning dialog and the activity, and run on the UI
 * thread when the negative button is pressed.
 */
package com.unionpay.uppay.task;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * Negative button of the root warning. The payer declines to pay on a rooted phone, so the
 * dialog is dismissed and the payment ends with "cancel".
 */
final class RootCancelListener implements OnClickListener {
    final UnionPayDialog dialog;
    final PayActivity activity;
    final InitCardEngineTask task;

    RootCancelListener(InitCardEngineTask initCardEngineTask, UnionPayDialog unionPayDialog, PayActivity payActivity) {
        this.task = initCardEngineTask;
        this.dialog = unionPayDialog;
        this.activity = payActivity;
    }

    public final void onClick(View v) {
        // The dialog is closed before the result is handed over, so it does not stay open over an
        // ending payment.
        this.dialog.dismiss();
        this.activity.exitWithPayResult("cancel");
    }
}
