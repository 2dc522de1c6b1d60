/*
 * Runs a balance enquiry on the smart card for the current card and shows the result. onPreExecute
 * shows a processing message. doInBackground powers the card engine on, sends the enquiry with the
 * SP id, the card index and the password carried as the TaskResult data, then powers it down.
 * onPostExecute shows either the error dialog or a balance dialog whose button leads to the card
 * selection page.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.UnionPayDialog;

public final class BalanceTask extends BaseTask
{

    public BalanceTask(Context context)
    {
        super(context);
    }

    protected final Object doInBackground(Object params[])
    {
        TaskResult taskResult = (TaskResult)params[0];
        // If power-on fails, no enquiry is sent and powerDown is not called. The card-read message
        // replaces whatever message fillResponse set.
        if(!payData.payEngine.powerOn())
        {
            fillResponse(taskResult, false);
            taskResult.setMessage(UiStrings.smartCardReadFailed);
        } else
        {
            String password = (String)taskResult.getData();
            // The request serial is fresh and is not stored in payData, unlike in the
            // purchase flow.
            if(!payData.payEngine.balanceEnquiry(payData.paaInfo.getSpId(), payData.currentCard.getIndex(), password, AppHelper.newRequestSerial(), payData.resultInfo))
            {
                fillResponse(taskResult, true);
            }
            // Reached whether the enquiry succeeded or failed, so the card is released in both
            // cases.
            payData.payEngine.powerDown();
        }
        return taskResult;
    }

    protected final void onPostExecute(Object result)
    {
        TaskResult taskResult = (TaskResult)result;
        dismissMessageDialog();
        if(taskResult.isFailed())
        {
            showErrorDialog(taskResult);
        } else
        {
            PaymentModel model = AppHelper.getModel(context);
            UnionPayDialog balanceDialog = new UnionPayDialog(context);
            // The balance is read through the model from AppHelper, which the enquiry filled
            // through payData.resultInfo.
            balanceDialog.showLabeledMessage(model.resultInfo.getBalance());
            balanceDialog.setPositiveListener(new DismissListener(this, balanceDialog));
        }
        super.onPostExecute(taskResult);
    }

    protected final void onPreExecute()
    {
        showMessage(UiStrings.processing);
        super.onPreExecute();
    }
}
