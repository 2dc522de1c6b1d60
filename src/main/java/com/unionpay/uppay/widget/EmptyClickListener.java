/*
 * A click listener that ignores every click; it keeps a reference to the CardListPanel it was
 * created for.
 */
package com.unionpay.uppay.widget;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	final CardListPanel panel;

	EmptyClickListener(CardListPanel owner) {
		super();
		panel = owner;
	}

	public final void onClick(View v) {
		return;
	}

}
