package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.CardPinView;

/**
 * Makes the first card of the list current and shows the PIN page for it.
 */
public final class SelectCardTask extends BaseTask
{

    public SelectCardTask(Context context)
    {
        super(context);
    }

    protected final Object doInBackground(Object params[])
    {
        TaskResult taskresult = (TaskResult)params[0];
        // Always picks index 0, so cardList must not be empty.
        businessData.currentCard = (BankCardInfo)businessData.bankCards.get(0);
        return taskresult;
    }

    protected final void onPostExecute(Object result)
    {
        TaskResult taskresult = (TaskResult)result;
        dismissMessageDialog();
        if(taskresult.isFailed())
        {
            showErrorDialog(taskresult);
        } else
        {
            Activity activity = (Activity)context;
            Logger.debugLog("uppay", "createInputPasswordView +++");
            ViewCache viewcache = AppHelper.getModel(context).viewCache;
            // Key 20001 is the CardPinView key used by the other tasks too, so the same instance
            // is shared. Its checkbox and mode are reset each time.
            CardPinView pinView = (CardPinView)viewcache.getView(20001);
            if(pinView == null)
            {
                pinView = new CardPinView(context);
                viewcache.putView(20001, pinView);
            }
            pinView.resetCheckBox();
            pinView.setMode(true);
            Logger.debugLog("uppay", "createInputPasswordView ---");
            activity.setContentView(pinView);
        }
    }
}
