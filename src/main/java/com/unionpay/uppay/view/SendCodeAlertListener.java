/*
 * Built by SendCodeListener when it shows a phone message instead of sending; the click only
 * dismisses, and the refocus follows from the dismiss listener.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK of the phone message shown instead of sending a code: closes it. SendCodeDismissListener
 * then refocuses the phone field.
 */
final class SendCodeAlertListener implements OnClickListener {
    final SendCodeListener sendCodeListener;
    final UnionPayDialog dialog;

    SendCodeAlertListener(final SendCodeListener sendCodeListener, final UnionPayDialog dialog) {
        this.sendCodeListener = sendCodeListener;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
