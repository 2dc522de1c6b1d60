package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;

/**
 * Posted from BankCardFormView.onAttachedToWindow.
 */
final class SetContentViewRunnable
    implements Runnable
{

    final BankCardFormView form;
    final PayActivity activity;

    SetContentViewRunnable(BankCardFormView bankcardformview, PayActivity payactivity)
    {
        super();
        form = bankcardformview;
        activity = payactivity;
    }

    @Override
    public final void run()
    {
        // Replaces the activity's whole content with the view the factory builds for 20004.
        activity.setContentView(form.businessData.viewFactory.createView(20004));
    }
}
