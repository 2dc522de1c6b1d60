package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

final class FocusOnDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final EditText editText;
    final PayClickListener clickListener;

    FocusOnDismissListener(PayClickListener payclicklistener, EditText edittext)
    {
        super();
        clickListener = payclicklistener;
        editText = edittext;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        // editText is null when the failure was the unchecked agreement box, and then nothing is
        // focused.
        if(editText != null)
            clickListener.form.focusAndShowKeyboard(editText);
    }
}
