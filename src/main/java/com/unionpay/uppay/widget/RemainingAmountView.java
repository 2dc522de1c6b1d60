/*
 * Displays one line: the monthly remaining limit prefix, then the merchant remaining amount
 * formatted by AppHelper.formatAmount, then the yuan suffix. The constructor fills the text at
 * once, and updateAmount refreshes it when CardDetailView updates its labels.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.UiStrings;

public final class RemainingAmountView extends LinearLayout {
	private int textColor = -13027015;

	private TextLabel amountText;

	public RemainingAmountView(Context context) {
		super(context);
		amountText = new TextLabel(context, UiStrings.smallTextSize, textColor,
				"");
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		amountText.setLayoutParams(textParams);
		addView(amountText);
		updateAmount();
	}

	public final void updateAmount() {
		PaymentModel model = AppHelper.getModel(getContext());
		String formattedRemainingAmount = AppHelper.formatAmount(model.payEngine
				.getMerchantRemainingAmount());
		amountText
				.setText(UiStrings.monthlyRemainingLimit + formattedRemainingAmount + UiStrings.yuanSuffix);
	}
}
