/*
 * When run, replaces the whole activity content with the view that form.info.viewCache returns for
 * 20004. The cache is read at run time, not when the action is registered.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;

/**
 * Back action of BankCardFormView, registered from its onAttachedToWindow.
 */
final class SetContentViewRunnable
    implements Runnable
{

    final BankCardFormView form;
    final PayActivity activity;

    SetContentViewRunnable(BankCardFormView bankCardFormView, PayActivity payActivity)
    {
        super();
        form = bankCardFormView;
        activity = payActivity;
    }

    @Override
    public final void run()
    {
        activity.setContentView(form.info.viewCache.getView(20004));
    }
}
