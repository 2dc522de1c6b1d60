/*
 * Handles the SMS code button. It trims the phone number, and if that has exactly eleven
 * characters it starts SmsCodeTask with the phone and the SMS button. Otherwise it raises a dialog
 * whose dismissal refocuses the phone field.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.task.SmsCodeTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.UnionPayDialog;

final class VerifyCodeClickListener
    implements android.view.View.OnClickListener
{

    final BankCardFormView form;

    VerifyCodeClickListener(BankCardFormView bankCardFormView)
    {
        super();
        form = bankCardFormView;
    }

    public final void onClick(View view)
    {
        String phone = form.phoneField.getEditText().getText().toString().trim();
        // Only the length is checked here; isValidPhoneNumber also requires a leading 1.
        if(phone.length() != 11)
        {
            UnionPayDialog dialog = new UnionPayDialog(form.context);
            // An empty phone is focused right away, and no message text is set on the dialog.
            if(phone.length() <= 0)
                form.focusAndShowKeyboard(form.phoneField.getEditText());
            else
                dialog.showMessage(UiStrings.wrongPhone);
            dialog.setPositiveListener(new VerifyDialogConfirmListener(this, dialog));
            dialog.setOnDismissListener(new RefocusOnDismissListener(this));
            return;
        } else
        {
            TaskResult taskInput = new TaskResult(phone, form.smsButton);
            (new SmsCodeTask(form.getContext())).execute(new TaskResult[] {
                taskInput
            });
            return;
        }
    }
}
