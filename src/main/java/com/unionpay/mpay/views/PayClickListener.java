/*
 * Pay-button handler for CardSelectView. It ignores clicks while the view is processing, closes
 * the input, and stops with an error if the form result is invalid or an agreement box exists
 * unchecked. Otherwise it blocks back, shows loading, and sets step 3 so the reply is read as the
 * pay response. It then calls requestPay with the form value.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpaycore.upview.FormResult;

final class PayClickListener implements View.OnClickListener {
	private final CardSelectView selectView;

	PayClickListener(CardSelectView selectView) {
		this.selectView = selectView;
	}

	public final void onClick(View v) {
		if (this.selectView.isProcessing())
			return;
		this.selectView.inputForm.dismissInput();
		FormResult formState = this.selectView.inputForm.getResult();
		if (!formState.isValid()) {
			selectView.showError(formState.value);
			return;
		}
		if ((this.selectView.agreementBox != null)
				&& (!this.selectView.agreementBox.isChecked())) {
			this.selectView.showError(LanguageStrings.current.agreementRequired);
			return;
		}
		this.selectView.loadingView.show(LanguageStrings.current.loadingText);
		this.selectView.backEnabled = false;
		this.selectView.step = 3;
		this.selectView.loadingView.show(LanguageStrings.current.loadingText);

		this.selectView.mEngine
				.requestPay(this.selectView.mPayInfo.payParams, "2", "yes", formState.value);
	}
}
