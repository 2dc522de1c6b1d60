/*
 * Handles a tap on the order screen's pay-later button by showing a confirmation dialog for
 * abandoning the trade, with its confirm and cancel buttons routed to separate listeners that get
 * the order view and the dialog.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.UnionPayDialog;

final class ExitClickListener implements View.OnClickListener {
	final OrderView owner;

	ExitClickListener(OrderView orderView) {
		owner = orderView;
	}

	@Override
	public void onClick(View v) {
		// The owner's context must be a PayActivity, or this cast fails.
		PayActivity activity = (PayActivity) owner.getContext();
		UnionPayDialog dialog = new UnionPayDialog(activity);
		dialog.showDefaultButtonsDialog(
				UiStrings.confirmAbandonTrade, false);
		dialog.setPositiveListener(
				new ExitConfirmListener(owner,
						dialog, activity));
		dialog.setNegativeListener(
				new ExitCancelListener(owner,
						dialog));
	}
}
