package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.CardSelectView;
import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK handler for the balance dialog. It closes the dialog and shows the card selection view.
 */
final class DismissListener
    implements android.view.View.OnClickListener
{

    final UnionPayDialog dialog;
    final BalanceTask task;

    DismissListener(BalanceTask balancetask, UnionPayDialog unionpaydialog)
    {
        task = balancetask;
        dialog = unionpaydialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
        PayActivity payactivity = (PayActivity)task.context;
        ViewCache viewcache = AppHelper.getModel(task.context).viewCache;
        // Key 20003 holds the card selection view. It is built and cached on first use.
        View cachedView = viewcache.getView(20003);
        View contentView;
        if(cachedView == null)
        {
            CardSelectView cardselectview = new CardSelectView(payactivity);
            viewcache.putView(20003, cardselectview);
            contentView = cardselectview;
        } else
        {
            contentView = cachedView;
        }
        payactivity.setContentView(contentView);
    }
}
