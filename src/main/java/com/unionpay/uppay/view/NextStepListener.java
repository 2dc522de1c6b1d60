/*
 * Checks the phone number and the SMS code on PhoneVerifyView before the code is sent to be
 * verified. A value that is present but too short brings up a UnionPayDialog, and its dismissal is
 * handed to NextStepDismissListener along with the field to focus. An empty value skips the
 * dialog; that field is focused and the soft keyboard shown. Only when the phone has at least 11
 * characters and the code at least 6 are both stored on the model's inputInfo and an SmsVerifyTask
 * started.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.task.SmsVerifyTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.UnionPayDialog;

final class NextStepListener implements OnClickListener {
    final PhoneVerifyView owner;

    NextStepListener(final PhoneVerifyView owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        EditText focusEdit = null;
        String phone = owner.phoneInput.getEditText().getText().toString().trim();
        String code = owner.codeInput.getEditText().getText().toString().trim();
        String alertString = null;

        // The phone is checked first, so a short phone hides any problem with the code. For
        // example, phone "138" with an empty code gives wrongPhone, while a full 11-character
        // phone with code "12" gives wrongSmsCode.
        if (phone.length() < 11) {
            if (phone.length() > 0) {
                alertString = UiStrings.wrongPhone;
            }
            focusEdit = owner.phoneInput.getEditText();
        } else if (code.length() < 6) {
            if (code.length() > 0) {
                alertString = UiStrings.wrongSmsCode;
            }
            focusEdit = owner.codeInput.getEditText();
        }

        if (alertString != null) {
            final UnionPayDialog dialog = new UnionPayDialog(owner.context);
            dialog.showMessage(alertString);
            dialog.setPositiveListener(new NextStepAlertListener(this, dialog));

            OnDismissListener dismissListener = new NextStepDismissListener(this, focusEdit);

            dialog.setOnDismissListener(dismissListener);
            return;
        } else if (focusEdit != null) {
            owner.focusAndShowKeyboard(focusEdit);
            return;
        }

        // Both values are stored in inputInfo before the verify task runs.
        PaymentModel model = AppHelper.getModel(owner.context);
        model.inputInfo.setPhoneNumber(phone);
        model.inputInfo.setMsgVerifyCode(code);
        // go to next step
        TaskResult taskInput = new TaskResult(new Boolean(true));
        SmsVerifyTask task = new SmsVerifyTask(owner.context);
        task.execute(taskInput);
    }
}
