/*
 * Built by ConfirmClickListener for its error dialog. The click only dismisses; because the
 * refocus sits in the dismiss listener, it also runs when the dialog is closed by other means.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK of the CVN2 or expiry error message: closes it. ErrorDialogDismissListener then refocuses the
 * field.
 */
final class ErrorDialogClickListener implements View.OnClickListener {
    final ConfirmClickListener confirmListener;
    final UnionPayDialog dialog;

    ErrorDialogClickListener(ConfirmClickListener confirmListener, UnionPayDialog dialog) {
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
