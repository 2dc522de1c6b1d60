/*
 * Shares showPinPage with BalanceClickListener; the true flag is what makes the PIN page's confirm
 * pay instead of querying the balance.
 */
package com.unionpay.uppay.view;

import android.view.View;

/**
 * Right button of the SD card's card list (labelled as back): the card checked in the list
 * becomes the card to pay with, and the PIN page comes back for it in pay mode.
 */
final class PayCardClickListener implements View.OnClickListener {
	final CardSelectView owner;

	PayCardClickListener(CardSelectView cardSelectView) {
		owner = cardSelectView;
	}

	public final void onClick(View v) {
		BalanceClickListener.showPinPage(owner, true);
	}
}
