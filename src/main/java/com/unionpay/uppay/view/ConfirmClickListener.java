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

    ConfirmClickListener(CardInputView outer) {
        owner = outer;
    }

    /**
     * CVN2 is checked first, and expiry only once CVN2 has three digits. An empty field shows no
     * message and just opens the keyboard. A wrong one shows an error and reopens the keyboard
     * when the dialog is dismissed. Only input that passes both checks stores both values, starts
     * PurchaseTask and clears the fields.
     */
    public final void onClick(View v) {
        String pan = owner.cardNoField.getEditText().getText().toString().trim();
        String expire = owner.expiryField.getEditText().getText().toString().trim();
        String message = null;
        EditText toShowKb = null;
        PayActivity activity = (PayActivity) owner.getContext();
        if (pan.length() < 3) {
            if (pan.length() > 0) {
                message = UiStrings.wrongCvn2;
            }
            toShowKb = owner.cardNoField.getEditText();
        } else if (!CardInputView.isValidExpiry(expire)) {
            if (expire.length() > 0) {
                message = UiStrings.wrongExpiry;
            }
            toShowKb = owner.expiryField.getEditText();
        }
        if (message != null) {
            UnionPayDialog adp = new UnionPayDialog(activity);
            adp.showMessage(message);
            adp.setPositiveListener(new ErrorDialogClickListener(this, adp));
            adp.setOnDismissListener(new ErrorDialogDismissListener(this, toShowKb));
        } else if (toShowKb != null) {
            owner.showKeyboard(toShowKb);
        } else {
            PaymentModel m = AppHelper.getModel(owner.getContext());
            m.inputInfo.setCvn2(pan);
            m.inputInfo.setExpireDate(expire);
            (new PurchaseTask(activity)).execute(new TaskResult());
            owner.clearInputs();
        }
    }
}
