package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.task.PurchaseTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.UnionPayDialog;

final class ConfirmClickListener implements View.OnClickListener {
    final CardInputView owner;

    ConfirmClickListener(CardInputView cardInputView) {
        owner = cardInputView;
    }

    /**
     * CVN2 is checked first, and expiry only once CVN2 has three digits. An empty field shows no
     * message and just opens the keyboard. A wrong one shows an error and reopens the keyboard
     * when the dialog is dismissed. Only input that passes both checks stores both values, starts
     * PurchaseTask and clears the fields.
     */
    public final void onClick(View v) {
        String cvn2 = owner.cvn2Field.getEditText().getText().toString().trim();
        String expiry = owner.expiryField.getEditText().getText().toString().trim();
        String message = null;
        EditText fieldToFocus = null;
        PayActivity activity = (PayActivity) owner.getContext();
        if (cvn2.length() < 3) {
            if (cvn2.length() > 0) {
                message = UiStrings.wrongCvn2;
            }
            fieldToFocus = owner.cvn2Field.getEditText();
        } else if (!CardInputView.isValidExpiry(expiry)) {
            if (expiry.length() > 0) {
                message = UiStrings.wrongExpiry;
            }
            fieldToFocus = owner.expiryField.getEditText();
        }
        if (message != null) {
            UnionPayDialog dialog = new UnionPayDialog(activity);
            dialog.showMessage(message);
            dialog.setPositiveListener(new ErrorDialogClickListener(this, dialog));
            dialog.setOnDismissListener(new ErrorDialogDismissListener(this, fieldToFocus));
        } else if (fieldToFocus != null) {
            owner.showKeyboard(fieldToFocus);
        } else {
            PaymentModel model = AppHelper.getModel(owner.getContext());
            model.inputInfo.setCvn2(cvn2);
            model.inputInfo.setExpireDate(expiry);
            (new PurchaseTask(activity)).execute(new TaskResult());
            owner.clearInputs();
        }
    }
}
