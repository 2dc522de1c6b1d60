/*
 * Looks up a card number the user typed, together with the phone number and SMS code already in
 * payData.inputInfo, and then switches to the input page that fits the card type. doInBackground
 * asks the engine for card details. On success, buildCardInfo turns the engine's type, bank name
 * and optional logo into a BankCardInfo, and that becomes payData.currentCard. onPostExecute picks
 * the PIN page for debit or prepaid cards and the card input page for credit cards. It reuses
 * cached views and clears inputInfo fields that the chosen page does not collect.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.BaseInfoView;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.CardPinView;

import java.io.FileOutputStream;

public final class CardInfoTask extends BaseTask
{

    public CardInfoTask(Context context)
    {
        super(context);
    }

    /**
     * Reads the type, bank name and logo the engine holds after a successful requestCardInfo. The
     * result carries the logo file name, or null when the engine gave no logo.
     */
    private BankCardInfo buildCardInfo(String cardNumber)
    {
        String cardType = payData.payEngine.getCardType();
        String bankName = payData.payEngine.getBankName();
        byte logo[] = payData.payEngine.getBankLogo();
        String logoFile;
        if(logo != null)
        {
            // Logo file name: third and fourth digits plus the last four digits of the card number
            String fileName = cardNumber.substring(2, 4);
            fileName = (new StringBuilder()).append(fileName).append(cardNumber.substring(cardNumber.length() - 4)).append(".dat").toString();
            try
            {
                // This is the app-private file area. Two cards whose digits give the same name
                // write to the same file, and the later write replaces the earlier one.
                FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                try
                {
                    stream.write(logo);
                }
                finally
                {
                    // The finally block closes the stream even when write throws. The outer catch
                    // then handles the exception.
                    stream.close();
                }
                logoFile = fileName;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                logoFile = fileName;
            }
        } else
        {
            logoFile = null;
        }
        return new BankCardInfo(0, bankName, cardNumber, cardType, logoFile, null);
    }

    protected final void handleOperation(TaskResult result)
    {
        ViewCache viewCache = AppHelper.getModel(context).viewCache;
        // Only the pay-amount-limited code is handled here, by showing a page from the view cache.
        // Every other code goes to the base handling.
        if(result.getCode() == OperationCode.OPERATION_PAYAMOUNT_LIMITED.value)
        {
            showPage(viewCache);
        } else
        {
            super.handleOperation(result);
        }
    }

    protected final Object doInBackground(Object params[])
    {
        TaskResult taskResult = (TaskResult)params[0];
        String cardNumber = (String)taskResult.getData();
        // A return of -1 marks the lookup as failed. fillResponse(true) then fills the message and
        // code from the engine's response.
        if(payData.payEngine.requestCardInfo(cardNumber, payData.inputInfo.getPhoneNumber(), payData.inputInfo.getMsgVerifyCode()) == -1)
        {
            fillResponse(taskResult, true);
        } else
        {
            BankCardInfo cardInfo = buildCardInfo(cardNumber);
            if(cardInfo != null)
            {
                payData.currentCard = cardInfo;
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
            PayActivity activity = (PayActivity)context;
            ViewCache viewCache = AppHelper.getModel(context).viewCache;
            String type = payData.currentCard.getType();
            BaseInfoView contentView;
            // Card types are compared case-insensitively. The PIN page is taken from the cache
            // under 20001 and created and cached on first use.
            if("DebitCard".equalsIgnoreCase(type) || "PrepaidCard".equalsIgnoreCase(type))
            {
                contentView = (CardPinView)viewCache.getView(20001);
                if(contentView == null)
                {
                    contentView = new CardPinView(activity);
                    viewCache.putView(20001, contentView);
                }
                ((CardPinView)contentView).resetCardDetail();
                ((CardPinView)contentView).setMode(true);
                // CVN2 and expiry are cleared on this path because the PIN page does not collect
                // them, so values left from an earlier card are not kept.
                payData.inputInfo.setCvn2(null);
                payData.inputInfo.setExpireDate(null);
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
                // On the credit-card path the password is cleared instead, and the page's own
                // inputs are emptied.
                payData.inputInfo.setPassword(null);
            } else
            {
                // Any other type leaves contentView null, so the current page stays as it is.
                contentView = null;
            }
            if(contentView != null)
                activity.setContentView(contentView);
        }
        super.onPostExecute(taskResult);
    }

    protected final void onPreExecute()
    {
        showMessage(UiStrings.processing);
        super.onPreExecute();
    }
}
