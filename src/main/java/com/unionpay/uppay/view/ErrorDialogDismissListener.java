/*
 * ConfirmClickListener builds it with the field that failed, or with null; owner is the page whose
 * showKeyboard does the focusing.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * When the CVN2 or expiry error message closes, the field that failed gets the focus and the
 * keyboard.
 */
final class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    final ConfirmClickListener confirmListener;
    final EditText editText;

    ErrorDialogDismissListener(ConfirmClickListener confirmListener, EditText editText) {
        this.confirmListener = confirmListener;
        this.editText = editText;
    }

    public final void onDismiss(DialogInterface dialog) {
        // A null field means nothing is refocused.
        if (editText != null) {
            confirmListener.owner.showKeyboard(editText);
        }
    }
}
