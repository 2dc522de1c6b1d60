/*
 * Click handler for the balance dialog's button. It closes the dialog and then shows the card
 * selection page, using the view cached under 20003. If none is cached yet, it creates that view
 * and caches it.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.CardSelectView;
import com.unionpay.uppay.widget.UnionPayDialog;

final class DismissListener
    implements android.view.View.OnClickListener
{

    final UnionPayDialog dialog;
    final BalanceTask task;

    DismissListener(BalanceTask balanceTask, UnionPayDialog balanceDialog)
    {
        task = balanceTask;
        dialog = balanceDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
        // The activity and model come from the task's context, which this listener reaches through
        // the BalanceTask it holds.
        PayActivity activity = (PayActivity)task.context;
        ViewCache viewCache = AppHelper.getModel(task.context).viewCache;
        View cachedView = viewCache.getView(20003);
        View contentView;
        if(cachedView == null)
        {
            CardSelectView selectView = new CardSelectView(activity);
            viewCache.putView(20003, selectView);
            contentView = selectView;
        } else
        {
            contentView = cachedView;
        }
        activity.setContentView(contentView);
    }
}
