/*
 * Always targets the phone field of SendCodeListener's page, whatever closed the message; the
 * EditText is looked up at dismiss time.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * When the phone message closes, the phone field gets the focus and the keyboard.
 */
final class SendCodeDismissListener implements OnDismissListener {
    final SendCodeListener sendCodeListener;

    SendCodeDismissListener(final SendCodeListener sendCodeListener) {
        this.sendCodeListener = sendCodeListener;
    }

    public final void onDismiss(DialogInterface dialog) {
        sendCodeListener.owner.focusAndShowKeyboard(sendCodeListener.owner.phoneInput.getEditText());
    }
}
