package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.task.CardInfoTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * Checks the form in order and stops at the first failure: card length of 13 to 19 digits, Luhn
 * check, phone number, a 6-digit SMS code when that row exists, then the agreement box.
 */
final class PayClickListener
    implements android.view.View.OnClickListener
{

    final BankCardFormView form;

    PayClickListener(BankCardFormView bankcardformview)
    {
        super();
        form = bankcardformview;
    }

    public final void onClick(View view)
    {
        // The spaces added by the watcher's grouping are removed before any check.
        String cardNumber = form.cardNumberField.getEditText().getText().toString().replace(" ", "");
        // The phone text is not trimmed, so surrounding spaces make isValidPhoneNumber fail.
        String s = form.phoneField.getEditText().getText().toString();
        String s2 = null;
        if(form.smsCodeField != null)
            s2 = form.smsCodeField.getEditText().getText().toString();
        EditText edittext = null;
        String s1;
        if(cardNumber.length() > 19 || cardNumber.length() < 13)
        {
            // An empty field gets no message, but edittext is still set, so the field is just
            // focused with the keyboard shown.
            if(cardNumber.length() > 0)
                s1 = UiStrings.wrongCardNumber;
            else
                s1 = null;
            edittext = form.cardNumberField.getEditText();
        } else
        if(!BankCardFormView.isValidCardNumber(cardNumber))
        {
            if(cardNumber.length() > 0)
                s1 = UiStrings.wrongCardNumber;
            else
                s1 = null;
            edittext = form.cardNumberField.getEditText();
        } else
        if(!BankCardFormView.isValidPhoneNumber(s))
        {
            if(s.length() > 0)
                s1 = UiStrings.wrongPhone;
            else
                s1 = null;
            edittext = form.phoneField.getEditText();
        } else
        if(s2 != null && s2.length() < 6)
        {
            if(s2.length() > 0)
                s1 = UiStrings.wrongSmsCode;
            else
                s1 = null;
            edittext = form.smsCodeField.getEditText();
        } else
        if(!form.agreementBox.isChecked())
            s1 = UiStrings.readAgreementPrompt;
        else
            s1 = null;
        if(s1 != null)
        {
            UnionPayDialog unionpaydialog = new UnionPayDialog(form.context);
            unionpaydialog.showMessage(s1);
            // After the dialog closes, focus goes back to the failing field if there is one.
            unionpaydialog.setPositiveListener(new DialogConfirmListener(this, unionpaydialog));
            unionpaydialog.setOnDismissListener(new FocusOnDismissListener(this, edittext));
        } else
        if(edittext != null)
            form.focusAndShowKeyboard(edittext);
        else
        {
            // Every check passed. The SMS code and phone are stored in payData, then the task
            // starts with the digits-only card number.
            if(form.smsCodeField != null)
                form.info.inputInfo.setMsgVerfiyCode(form.smsCodeField.getEditText().getText().toString());
            form.info.inputInfo.setPhoneNumber(form.phoneField.getEditText().getText().toString());
            TaskResult taskresult = new TaskResult(cardNumber);
            (new CardInfoTask(form.context)).execute(new TaskResult[] {
                taskresult
            });
            return;
        }
    }
}
