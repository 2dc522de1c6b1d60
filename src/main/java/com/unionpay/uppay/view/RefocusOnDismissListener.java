package com.unionpay.uppay.view;

import android.content.DialogInterface;

final class RefocusOnDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final VerifyCodeClickListener verifyClickListener;

    RefocusOnDismissListener(VerifyCodeClickListener verifycodeclicklistener)
    {
        super();
        verifyClickListener = verifycodeclicklistener;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        // After the dialog closes, the phone field always gets focus.
        verifyClickListener.form.focusAndShowKeyboard(verifyClickListener.form.phoneField.getEditText());
    }
}
