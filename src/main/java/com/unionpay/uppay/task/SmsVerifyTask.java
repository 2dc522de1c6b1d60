/*
 * Checks the SMS code against the phone number, both taken from payData.inputInfo. On success it
 * moves to the card's input page: the PIN page for a debit or prepaid card, or the card input page
 * for a credit card. Both views come from payData.viewCache, and each is created and cached when
 * missing.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.view.BaseInfoView;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.CardPinView;

public final class SmsVerifyTask extends BaseTask
{

    public SmsVerifyTask(Context context)
    {
        super(context);
    }

    protected final Object doInBackground(Object params[])
    {
        TaskResult taskResult = (TaskResult)params[0];
        // A return of -1 means the check failed. fillResponse(true) fills the message and code
        // from the engine's response.
        if(payData.payEngine.verifySmsCode(payData.inputInfo.getPhoneNumber(), payData.inputInfo.getMsgVerifyCode()) == -1)
        {
            fillResponse(taskResult, true);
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
            // On failure the method returns early and the page is left unchanged.
            return;
        }
        String type = payData.currentCard.getType();
        BaseInfoView contentView;
        // Card types are matched case-insensitively. Any other type leaves contentView null, and
        // the page stays as it is.
        if(!"DebitCard".equalsIgnoreCase(type) && !"PrepaidCard".equalsIgnoreCase(type))
        {
            contentView = null;
            if("CreditCard".equalsIgnoreCase(type))
            {
                // On the credit-card path the card details are reset, but the page's inputs are
                // not cleared here, so anything already typed stays.
                contentView = (CardInputView)payData.viewCache.getView(20007);
                if(contentView == null)
                {
                    contentView = new CardInputView(context);
                    payData.viewCache.putView(20007, contentView);
                }
                ((CardInputView)contentView).resetCardDetail();
            }
        } else
        {
            // Debit and prepaid cards both get the PIN page, set to PIN mode.
            contentView = (CardPinView)payData.viewCache.getView(20001);
            if(contentView == null)
            {
                contentView = new CardPinView(context);
                payData.viewCache.putView(20001, contentView);
            }
            ((CardPinView)contentView).resetCardDetail();
            ((CardPinView)contentView).setMode(true);
        }
        if(contentView != null)
            ((Activity)context).setContentView(contentView);
    }

    protected final void onPreExecute()
    {
        showMessage(UiStrings.processing);
        super.onPreExecute();
    }
}
