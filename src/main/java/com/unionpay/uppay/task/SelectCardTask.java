/*
 * Makes the first entry in payData.bankCards the current card and then shows the PIN entry page.
 * The page comes from the view cache under 20001 and is created and cached on first use. Its card
 * details are reset, and it is set to PIN mode.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.CardPinView;

public final class SelectCardTask extends BaseTask
{

    public SelectCardTask(Context context)
    {
        super(context);
    }

    protected final Object doInBackground(Object params[])
    {
        TaskResult taskResult = (TaskResult)params[0];
        // bankCards needs at least one entry here. Any other cards are ignored.
        payData.currentCard = (BankCardInfo)payData.bankCards.get(0);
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
            Logger.debugLog("uppay", "createInputPasswordView +++");
            ViewCache viewCache = AppHelper.getModel(context).viewCache;
            CardPinView pinView = (CardPinView)viewCache.getView(20001);
            if(pinView == null)
            {
                pinView = new CardPinView(context);
                viewCache.putView(20001, pinView);
            }
            // The reset is needed because a cached page may still show details of a card chosen
            // earlier.
            pinView.resetCardDetail();
            pinView.setMode(true);
            Logger.debugLog("uppay", "createInputPasswordView ---");
            activity.setContentView(pinView);
        }
    }
}
