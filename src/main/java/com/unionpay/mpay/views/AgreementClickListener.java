/*
 * Click handler that opens a dialog on its AgreementView, titled with the current language's
 * agreement title and showing the string fixed at construction.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class AgreementClickListener implements View.OnClickListener {

	private final AgreementView view;
	private final String agreement;

	AgreementClickListener(final AgreementView view, String agreement) {
		this.view = view;
		this.agreement = agreement;
	}

	public final void onClick(View v) {
		view.showDialog(LanguageStrings.current.agreementTitle, this.agreement);
	}
}
