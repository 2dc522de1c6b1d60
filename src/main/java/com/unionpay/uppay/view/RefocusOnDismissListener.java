/*
 * Returns focus and the keyboard to the phone field whenever the dialog raised by
 * VerifyCodeClickListener is dismissed, whatever that dialog displayed.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;

final class RefocusOnDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final VerifyCodeClickListener verifyClickListener;

    RefocusOnDismissListener(VerifyCodeClickListener verifyCodeClickListener)
    {
        super();
        verifyClickListener = verifyCodeClickListener;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        verifyClickListener.form.focusAndShowKeyboard(verifyClickListener.form.phoneField.getEditText());
    }
}
