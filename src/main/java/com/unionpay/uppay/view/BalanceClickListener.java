/*
 * This listener and PayCardClickListener both go through showPinPage and differ only in the mode
 * flag. The PIN page is cached in the model's view cache under 20001, so the same instance is
 * reused across visits and refreshed each time.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;

/**
 * Left button of the SD card's card list (labelled as the balance query): the card checked in the
 * list becomes the current card and the PIN page opens in balance mode, so its confirm runs
 * BalanceTask, whose dialog and back action both return to this list.
 */
final class BalanceClickListener implements View.OnClickListener {
	final CardSelectView owner;

	BalanceClickListener(CardSelectView cardSelectView) {
		owner = cardSelectView;
	}

	public final void onClick(View v) {
		showPinPage(owner, false);
	}

	/**
	 * Makes the checked card current and shows the PIN page for it, in pay mode or balance mode.
	 */
	static void showPinPage(CardSelectView owner, boolean payMode) {
		PayActivity activity = (PayActivity) owner.getContext();
		PaymentModel paymentModel = AppHelper.getModel(activity);
		// With no cards the current card is left as it was; otherwise the list's selected index
		// must be a valid index into bankCards.
		if (paymentModel.bankCards.size() > 0) {
			paymentModel.currentCard = (BankCardInfo) paymentModel.bankCards.get(owner.cardList.getSelectedIndex());
		}
		CardPinView pinView = (CardPinView) paymentModel.viewCache.getView(20001);
		if (pinView == null) {
			pinView = new CardPinView(activity);
			paymentModel.viewCache.putView(20001, pinView);
		}
		// The cached page is reset for the current card and switched to the requested mode before
		// it is shown.
		pinView.resetCardDetail();
		pinView.setMode(payMode);
		activity.setContentView(pinView);
	}
}
