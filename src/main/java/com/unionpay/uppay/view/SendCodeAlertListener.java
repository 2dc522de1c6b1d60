package com.unionpay.uppay.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK of the phone message shown instead of sending a code: closes it. SendCodeDismissListener
 * then refocuses the phone field.
 */
final class SendCodeAlertListener implements OnClickListener {
    final SendCodeListener outer;
    final UnionPayDialog dialog;

    SendCodeAlertListener(final SendCodeListener outer, final UnionPayDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
