/*
 * Takes the user back to the field that failed validation once PayClickListener's dialog closes.
 * With no field, as when only the agreement is unchecked, dismissal does nothing.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

final class FocusOnDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final EditText editText;
    final PayClickListener clickListener;

    FocusOnDismissListener(PayClickListener payClickListener, EditText field)
    {
        super();
        clickListener = payClickListener;
        editText = field;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        if(editText != null)
            clickListener.form.focusAndShowKeyboard(editText);
    }
}
