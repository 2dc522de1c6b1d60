/*
 * Built by PayClickListener for its error dialog. The click only dismisses; because the refocus
 * sits in the dismiss listener, it also happens when the dialog closes some other way.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK of the card form's error message: closes it. FocusOnDismissListener then refocuses the field.
 */
final class DialogConfirmListener
    implements android.view.View.OnClickListener
{

    final PayClickListener clickListener;
    final UnionPayDialog dialog;

    DialogConfirmListener(PayClickListener payClickListener, UnionPayDialog unionPayDialog)
    {
        super();
        clickListener = payClickListener;
        dialog = unionPayDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
