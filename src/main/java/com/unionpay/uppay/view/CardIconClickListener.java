/*
 * The three lists live on the model, so BankSelectView reads what was filled here; a new
 * BankSelectView is built on every click.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.PayEngine;

import java.util.Arrays;
import java.util.List;

/**
 * Card-icon button of the card form's number row. It asks the engine for the banks whose debit,
 * credit and prepaid cards are taken and shows them on BankSelectView, whose back action returns
 * to the form.
 */
final class CardIconClickListener implements View.OnClickListener {
    final BankCardFormView form;

    CardIconClickListener(BankCardFormView bankCardFormView) {
        form = bankCardFormView;
    }

    public final void onClick(View v) {
        // The form's context must be a PayActivity, or this cast throws.
        PayActivity activity = (PayActivity) form.getContext();
        PaymentModel model = form.info;
        PayEngine engine = model.payEngine;
        // 0 means the engine has the lists; otherwise the page shows the lists as they were.
        if (engine.requestSupportBankList() == 0) {
            fill(model.firstItems, engine.getDebitCardBankList());
            fill(model.secondItems, engine.getCreditCardBankList());
            fill(model.thirdItems, engine.getPrepaidCardBankList());
        }
        activity.setContentView(new BankSelectView(activity));
    }

    /**
     * Replaces the list's contents in place, so anything holding the same list sees the change; a
     * null array leaves the list empty.
     */
    private static void fill(List<String> items, String[] banks) {
        items.clear();
        if (banks != null) {
            items.addAll(Arrays.asList(banks));
        }
    }
}
