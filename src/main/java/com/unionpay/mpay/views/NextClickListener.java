/*
 * Click handler that sends the card select view to page 12, except while that view reports it is
 * still processing, when a tap does nothing.
 */
package com.unionpay.mpay.views;

import android.view.View;

/**
 * Next button of a card select screen without cards: goes to page 12, where the user opens the
 * card service for a card.
 */
final class NextClickListener implements View.OnClickListener {
	private final CardSelectView view;

	NextClickListener(CardSelectView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		if (this.view.isProcessing())
			return;
		this.view.navigateTo(12);
	}
}
