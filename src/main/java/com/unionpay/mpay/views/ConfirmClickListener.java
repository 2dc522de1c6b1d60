/*
 * Confirm-button handler for AgreementView: reads the card form's result and shows its value as an
 * error if invalid; otherwise it blocks back, shows loading and sends the value with requestOpen.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class ConfirmClickListener implements View.OnClickListener {

	private final AgreementView view;

	ConfirmClickListener(AgreementView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		com.unionpay.mpaycore.upview.FormResult formState = this.view.cardForm
				.getResult();

		if (!formState.isValid()) {
			view.showError(formState.value);
			return;
		}
		view.backEnabled = false;
		view.loadingView.show(LanguageStrings.current.loadingText);
		view.mEngine.requestOpen(formState.value);
	}
}
