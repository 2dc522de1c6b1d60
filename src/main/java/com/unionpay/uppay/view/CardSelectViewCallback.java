/*
 * Builds a throwaway PayCardClickListener and calls it with the list itself as the clicked view,
 * which that listener ignores.
 */
package com.unionpay.uppay.view;

/**
 * Back action of the SD card's card list: the same as its back button, back to the PIN page in
 * pay mode with the checked card.
 */
final class CardSelectViewCallback implements Runnable {
	final CardSelectView owner;

	CardSelectViewCallback(CardSelectView cardSelectView) {
		owner = cardSelectView;
	}

	public final void run() {
		new PayCardClickListener(owner).onClick(owner);
	}
}
