/*
 * Built by PinConfirmListener with its message dialog; owner is the PIN page.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK of the incomplete-PIN message: closes it and opens the keypad again for a new PIN.
 */
final class PinAlertListener implements OnClickListener {
    final PinConfirmListener confirmListener;
    final UnionPayDialog dialog;

    PinAlertListener(final PinConfirmListener confirmListener, final UnionPayDialog dialog) {
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }

    public final void onClick(final View v) {
        // The dialog is dismissed before the keypad is opened, so the keypad does not appear under
        // it.
        dialog.dismiss();
        confirmListener.owner.showKeyboard();
    }
}
