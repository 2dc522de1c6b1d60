/*
 * NextStepListener builds it with the field that failed; owner is the phone check page, whose
 * focusAndShowKeyboard gives that field the focus and the keyboard.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.widget.EditText;

/**
 * When the phone check page's error message closes, the field that failed gets the focus and the
 * keyboard.
 */
final class NextStepDismissListener implements OnDismissListener {
    final NextStepListener nextStepListener;
    final EditText editText;

    NextStepDismissListener(final NextStepListener nextStepListener, final EditText editText) {
        this.nextStepListener = nextStepListener;
        this.editText = editText;
    }

    public final void onDismiss(DialogInterface dialog) {
        // With a null field the dialog closes and the focus stays where it is.
        if (editText != null) {
            nextStepListener.owner.focusAndShowKeyboard(editText);
        }
    }
}
