/*
 * Handles the confirm button on the PIN screen. With fewer than six entries, it opens the keypad
 * if none were entered and shows a wrong-password dialog otherwise, and clears the PIN in both
 * cases. With six entries, it decrypts entry i with position i, matching how KeypadListener
 * encrypted it, clears the view and starts a task chosen by the mode.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.BalanceTask;
import com.unionpay.uppay.task.PurchaseTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.UnionPayDialog;

final class PinConfirmListener implements OnClickListener {

    final CardPinView owner;

    PinConfirmListener(final CardPinView owner) {
        this.owner = owner;
    }

    @Override
        public final void onClick(final View view) {
        final int pinSize = owner.pinValues.size();
        final PayActivity activity = (PayActivity) owner.getContext();
        
        if (pinSize < 6) {
            UnionPayDialog dialog = new UnionPayDialog(activity);
            if (pinSize <= 0) {
                owner.showKeyboard();
            } else {
                dialog.showMessage(UiStrings.wrongPassword);    
                dialog.setPositiveListener(new PinAlertListener(this, dialog));
            }
            
            owner.clearPin();
            
            return;
        }

        StringBuffer pin = new StringBuffer();
        // Exactly six entries are read, and KeypadListener never stores more than six.
        for (int i = 0; i < 6; ++i) {
            pin.append(owner.info.payEngine.decryptPwd(i, (String) owner.pinValues.get(i)));
        }

        // pinValues and the stars are emptied before either task starts, so the decrypted PIN
        // remains only in pin.
        owner.clearPin();

        TaskResult taskInput = new TaskResult(pin.toString());

        // Outside SMS mode the PIN goes to BalanceTask inside the TaskResult. In SMS mode it is
        // put on inputInfo instead, and PurchaseTask gets an empty TaskResult.
        if (!owner.useSmsMode) {
            BalanceTask task = new BalanceTask(activity);
            task.execute(taskInput);
        } else {
            AppHelper.getModel(owner.getContext()).inputInfo.setPassword(pin.toString());
            PurchaseTask task = new PurchaseTask(activity);
            task.execute(new TaskResult());
        }
    }
}
