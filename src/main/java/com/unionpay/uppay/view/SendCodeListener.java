/*
 * Starts an SMS code request for the phone number shown on PhoneVerifyView. The trimmed number
 * must be exactly 11 characters long. An empty field shows promptPhone and any other wrong length
 * shows wrongPhone, each in a dialog with its own click and dismiss listeners. A valid number goes
 * to SmsCodeTask together with the countdown button.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.SmsCodeTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.UnionPayDialog;

final class SendCodeListener implements OnClickListener{
    
    final PhoneVerifyView owner;

    SendCodeListener(final PhoneVerifyView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        String phone = owner.phoneInput.getEditText().getText().toString().trim();
        PayActivity activity = (PayActivity) owner.getContext();
        
        if (phone.length() != 11) {
            final UnionPayDialog dialog = new UnionPayDialog(activity);
            if (phone.length() <= 0) {
                dialog.showMessage(UiStrings.promptPhone);                    
            } else {
                dialog.showMessage(UiStrings.wrongPhone);                    
            }
            
            dialog.setPositiveListener(new SendCodeAlertListener(this, dialog));

            dialog.setOnDismissListener(new SendCodeDismissListener(this));
            return;
        }

        SmsCodeTask task = new SmsCodeTask(owner.context);
        task.execute(new TaskResult(phone, owner.sendCodeButton));
    }

}
