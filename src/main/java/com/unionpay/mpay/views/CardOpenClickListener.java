/*
 * Click handler for the link inside CardSelectView's agreement check box; it shows the stored href
 * text in a dialog with the agreement title.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class CardOpenClickListener implements View.OnClickListener {
	private final CardSelectView view;
	private final String content;

	CardOpenClickListener(final CardSelectView view, String content) {
		this.view = view;
		this.content = content;
	}

	public final void onClick(View v) {
		view.showDialog(LanguageStrings.current.agreementTitle, this.content);
	}
}
