/*
 * Click handler for CardSelectView's card link; it shows the link's href text in a dialog titled
 * with the current agreement title.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

final class CardLinkClickListener implements View.OnClickListener {
	private final CardSelectView view;
	private final String content;

	CardLinkClickListener(final CardSelectView view, String content) {
		this.view = view;
		this.content = content;
	}

	public final void onClick(View v) {
		view.showDialog(LanguageStrings.current.agreementTitle, this.content);
	}
}
