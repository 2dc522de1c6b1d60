package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * When the phone message closes, the phone field gets the focus and the keyboard.
 */
final class SendCodeDismissListener implements OnDismissListener {
    final SendCodeListener outer;

    SendCodeDismissListener(final SendCodeListener outer) {
        this.outer = outer;
    }

    public final void onDismiss(DialogInterface dialog) {
        outer.owner.focusAndShowKeyboard(outer.owner.phoneInput.getEditText());
    }
}
