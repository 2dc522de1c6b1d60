/*
 * Handles the next button. It reads the card number without spaces, the phone and, if present, the
 * SMS code, then checks them in a fixed order and acts on the first failure. Card length must be
 * 13 to 19 and pass the Luhn check, the phone must match isValidPhoneNumber, the code must have
 * six characters, and the agreement must be checked. A failure with text opens a dialog that
 * refocuses the field on dismiss, while an empty field is just focused. On success the phone and
 * code go into the form's input info and CardInfoTask runs.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.task.CardInfoTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.UnionPayDialog;

final class PayClickListener
    implements android.view.View.OnClickListener
{

    final BankCardFormView form;

    PayClickListener(BankCardFormView bankCardFormView)
    {
        super();
        form = bankCardFormView;
    }

    public final void onClick(View view)
    {
        // Removes the grouping spaces added by CardNumberWatcher: "6222 0212 3456 7890" becomes a
        // 16-digit string.
        String cardNumber = form.cardNumberField.getEditText().getText().toString().replace(" ", "");
        String phone = form.phoneField.getEditText().getText().toString();
        String smsCode = null;
        if(form.smsCodeField != null)
            smsCode = form.smsCodeField.getEditText().getText().toString();
        EditText fieldToFocus = null;
        String message;
        if(cardNumber.length() > 19 || cardNumber.length() < 13)
        {
            // An empty field gets no message, but fieldToFocus is still set, so the field is just
            // focused with the keyboard shown.
            if(cardNumber.length() > 0)
                message = UiStrings.wrongCardNumber;
            else
                message = null;
            fieldToFocus = form.cardNumberField.getEditText();
        } else
        if(!BankCardFormView.isValidCardNumber(cardNumber))
        {
            if(cardNumber.length() > 0)
                message = UiStrings.wrongCardNumber;
            else
                message = null;
            fieldToFocus = form.cardNumberField.getEditText();
        } else
        if(!BankCardFormView.isValidPhoneNumber(phone))
        {
            if(phone.length() > 0)
                message = UiStrings.wrongPhone;
            else
                message = null;
            fieldToFocus = form.phoneField.getEditText();
        } else
        if(smsCode != null && smsCode.length() < 6)
        {
            // Reaching this point means the code is shorter than six; the field's filter caps
            // input at six, so only a full code passes.
            if(smsCode.length() > 0)
                message = UiStrings.wrongSmsCode;
            else
                message = null;
            fieldToFocus = form.smsCodeField.getEditText();
        } else
        if(!form.agreementBox.isChecked())
            message = UiStrings.readAgreementPrompt;
        else
            message = null;
        // The agreement case sets a message with no field, so the dismiss listener of its dialog
        // refocuses nothing.
        if(message != null)
        {
            UnionPayDialog dialog = new UnionPayDialog(form.context);
            dialog.showMessage(message);
            dialog.setPositiveListener(new DialogConfirmListener(this, dialog));
            dialog.setOnDismissListener(new FocusOnDismissListener(this, fieldToFocus));
        } else
        if(fieldToFocus != null)
            form.focusAndShowKeyboard(fieldToFocus);
        else
        {
            // Every check passed. The SMS code and phone are stored in inputInfo, then the task
            // starts with the digits-only card number.
            if(form.smsCodeField != null)
                form.info.inputInfo.setMsgVerifyCode(form.smsCodeField.getEditText().getText().toString());
            form.info.inputInfo.setPhoneNumber(form.phoneField.getEditText().getText().toString());
            TaskResult taskInput = new TaskResult(cardNumber);
            (new CardInfoTask(form.context)).execute(new TaskResult[] {
                taskInput
            });
            return;
        }
    }
}
