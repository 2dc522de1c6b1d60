/*
 * Chooses the next page for the payment once the card is known. doInBackground sets
 * payData.state.overLimit by comparing the transaction amount with payData.limitedAmount. For a
 * bound card, it copies payData.defaultCard into payData.currentCard. onPostExecute then shows one
 * of four things: the phone-binding page for a new card, the phone-verify page when the amount is
 * over the limit, the card input page for a credit card, or the PIN page for a debit or prepaid
 * card. Views are reused from the cache where possible.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.BaseInfoView;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.CardPinView;
import com.unionpay.uppay.view.PhoneVerifyView;

public final class CardViewTask extends BaseTask
{

    public CardViewTask(Context context)
    {
        super(context);
    }

    protected final Object doInBackground(Object params[])
    {
        TaskResult taskResult = (TaskResult)params[0];
        // The amount is formatted and then parsed as a float. Equality counts as over the limit:
        // with a limit of 1000 and an amount of 1000.00, overLimit is true.
        float amount = Float.parseFloat(AppHelper.formatAmount(payData.paaInfo.getTransAmount()));
        boolean overLimit;
        if(amount >= payData.limitedAmount)
        {
            overLimit = true;
        } else
        {
            overLimit = false;
        }
        payData.state.overLimit = overLimit;
        // For a bound card, the default card's details are copied into the current card, so later
        // steps read currentCard.
        if(!payData.state.isNewCard)
        {
            Logger.debugLog("uppay", "businessData.state.hasNoBindingCard == false");
            payData.defaultCard.copyTo(payData.currentCard);
        }
        return taskResult;
    }

    protected final void onPostExecute(Object result)
    {
        TaskResult taskResult = (TaskResult)result;
        dismissMessageDialog();
        PayActivity activity = (PayActivity)context;
        ViewCache viewCache = AppHelper.getModel(context).viewCache;
        BaseInfoView contentView;
        // The checks run in this order. A new card always gets the phone-binding page. For a bound
        // card, the over-limit check comes before the card type, so an over-limit payment goes to
        // phone verification whatever the type.
        if(payData.state.isNewCard)
        {
            contentView = AppHelper.getModel(context).viewCache.getBindPhoneNumberContentView(activity);
        } else
        {
            String type = payData.currentCard.getType();
            if(payData.state.overLimit)
            {
                contentView = (PhoneVerifyView)viewCache.getView(20010);
                if(contentView == null)
                {
                    contentView = new PhoneVerifyView(activity);
                    viewCache.putView(20010, contentView);
                }
                ((PhoneVerifyView)contentView).updateViewText();
            } else
            if("CreditCard".equalsIgnoreCase(type))
            {
                contentView = (CardInputView)viewCache.getView(20007);
                if(contentView == null)
                {
                    contentView = new CardInputView(activity);
                    viewCache.putView(20007, contentView);
                }
                ((CardInputView)contentView).resetCardDetail();
                ((CardInputView)contentView).clearInputs();
            } else
            if("DebitCard".equalsIgnoreCase(type) || "PrepaidCard".equalsIgnoreCase(type))
            {
                Logger.debugLog("uppay", " current status: binded card & card type is:debit or prepaid");
                Logger.debugLog("uppay", "createInputPasswordView() +++");
                contentView = (CardPinView)viewCache.getView(20001);
                if(contentView == null)
                {
                    contentView = new CardPinView(activity);
                    viewCache.putView(20001, contentView);
                }
                ((CardPinView)contentView).resetCardDetail();
                ((CardPinView)contentView).setMode(true);
                Logger.debugLog("uppay", "createInputPasswordView() ---");
            } else
            {
                // An unrecognised card type leaves contentView null, and the page stays as it is.
                contentView = null;
            }
        }
        if(contentView != null)
            activity.setContentView(contentView);
        super.onPostExecute(taskResult);
    }
}
