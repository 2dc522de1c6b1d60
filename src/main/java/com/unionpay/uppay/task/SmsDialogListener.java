/*
 * Built by SmsCodeTask for its code-sent dialog; a click does nothing but dismiss.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK handler of the "SMS code sent to" dialog. It only closes the dialog; the payer stays on the
 * page, whose button counts down.
 */
final class SmsDialogListener
    implements android.view.View.OnClickListener
{

    final UnionPayDialog dialog;
    final SmsCodeTask task;

    SmsDialogListener(SmsCodeTask smsCodeTask, UnionPayDialog codeSentDialog)
    {
        task = smsCodeTask;
        dialog = codeSentDialog;
    }

    public final void onClick(View view)
    {
        // Dismissing leaves the page and its countdown button untouched.
        dialog.dismiss();
    }
}
