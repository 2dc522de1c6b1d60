/*
 * Carries out the payment and shows the bind-card confirmation page on success. doInBackground
 * takes one of two paths. On the smart-card path it powers the card on and runs a remote purchase
 * or pre-authorisation, then powers down. On the other path it fills the card id and unique id
 * into payData.inputInfo and calls the engine's purchase. Both paths store a new request serial in
 * payData and wipe the password, CVN2 and expiry from inputInfo. fillResponse is overridden to
 * take the error message and code from the source that fits each path.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.view.BindCardConfirmView;

public final class PurchaseTask extends BaseTask
{

    public PurchaseTask(Context context)
    {
        super(context);
    }

    /**
     * Nulls the password, CVN2 and expiry date held in payData.inputInfo.
     */
    private void clearCardSecrets()
    {
        payData.inputInfo.setPassword(null);
        payData.inputInfo.setCvn2(null);
        payData.inputInfo.setExpireDate(null);
    }

    /**
     * withDetails false only marks the result failed and leaves the message and code to the
     * caller. With details, the smart-card path reads both from resultInfo, and the other path
     * asks the engine.
     */
    protected final void fillResponse(TaskResult result, boolean withDetails)
    {
        result.markFailed();
        if(withDetails)
        {
            if(payData.state.sdCardPay)
            {
                result.setMessage(payData.resultInfo.getErrMessage());
                result.setCode(payData.resultInfo.getOperationCode());
            } else
            {
                // A one-element array serves as an out parameter. getResponseMsg returns the
                // message and writes the operation code into element 0.
                int codeHolder[] = new int[1];
                result.setMessage(payData.payEngine.getResponseMsg(codeHolder));
                int code = codeHolder[0];
                // With a bound card, ask for the card number instead of the phone number
                if(code == OperationCode.OPERATION_INPUT_PHONENUM.value && !payData.state.isNewCard)
                {
                    code = OperationCode.OPERATION_INPUT_CARD_NUMBER.value;
                    result.setMessage(UiStrings.phoneVerifyFailed);
                }
                result.setCode(code);
                return;
            }
        }
    }

    protected final Object doInBackground(Object params[])
    {
        TaskResult taskResult = (TaskResult)params[0];
        String password;
        boolean success;
        if(payData.state.sdCardPay)
        {
            Logger.debugLog("uppay", "");
            password = payData.inputInfo.getPassword();
            // The password is first copied into a local variable, so the secrets are wiped from
            // inputInfo before the card is touched. They are wiped even if power-on fails.
            clearCardSecrets();
            if(!payData.payEngine.powerOn())
            {
                fillResponse(taskResult, false);
                taskResult.setMessage(UiStrings.smartCardReadFailed);
                // The exit code is set because a payment cannot go on without the card.
                taskResult.setCode(OperationCode.OPERATION_EXIT.value);
                return taskResult;
            }
            payData.paaInfo.setAccountUniqueID(null);
            payData.requestSerial = AppHelper.newRequestSerial();
            // The type match is case-insensitive. Any type other than PreAuth goes to
            // remotePurchase.
            if(payData.paaInfo.getType().equalsIgnoreCase("PreAuth"))
            {
                success = payData.payEngine.remotePreAuth(payData.paaInfo, payData.currentCard.getIndex(), password, payData.requestSerial, payData.resultInfo);
            } else
            {
                success = payData.payEngine.remotePurchase(payData.paaInfo, payData.currentCard.getIndex(), password, payData.requestSerial, payData.resultInfo);
            }
            if(!success)
            {
                fillResponse(taskResult, true);
            }
            payData.payEngine.powerDown();
        } else
        {
            payData.requestSerial = AppHelper.newRequestSerial();
            payData.inputInfo.setBankCardNumber(payData.currentCard.getId());
            payData.inputInfo.setUniqueIDCode(payData.currentCard.getUniqueID());
            int purchaseResult = payData.payEngine.purchase(payData.state.transType, payData.inputInfo);
            // The secrets are wiped only after purchase, because the engine reads them from
            // inputInfo. They are wiped whether the purchase succeeded or not. Any non-zero result
            // counts as failure.
            clearCardSecrets();
            if(purchaseResult != 0)
            {
                fillResponse(taskResult, true);
            }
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
            Activity activity = (Activity)context;
            // A new confirmation view is built on each success rather than taken from the view
            // cache.
            activity.setContentView(new BindCardConfirmView(activity));
        }
        super.onPostExecute(taskResult);
    }

    protected final void onPreExecute()
    {
        showMessage(UiStrings.startingTrade);
        super.onPreExecute();
    }
}
