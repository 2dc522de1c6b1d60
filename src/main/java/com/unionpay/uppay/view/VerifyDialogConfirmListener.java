/*
 * Built by VerifyCodeClickListener for the dialog it shows. The click only dismisses; because the
 * refocus lives in the dismiss listener, it also happens if the dialog is closed another way.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK of the card form's phone message shown instead of sending a code: closes it.
 * RefocusOnDismissListener then refocuses the phone field.
 */
final class VerifyDialogConfirmListener
    implements android.view.View.OnClickListener
{

    final VerifyCodeClickListener verifyClickListener;
    final UnionPayDialog dialog;

    VerifyDialogConfirmListener(VerifyCodeClickListener verifyCodeClickListener, UnionPayDialog unionPayDialog)
    {
        super();
        verifyClickListener = verifyCodeClickListener;
        dialog = unionPayDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
