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
		PayActivity activity = (PayActivity) owner.getContext();
		UnionPayDialog unionPayDialog = new UnionPayDialog(activity);
		unionPayDialog.showDefaultButtonsDialog(
				UiStrings.confirmAbandonTrade, false);
		unionPayDialog.setPositiveListener(
				new ExitConfirmListener(owner,
						unionPayDialog, activity));
		unionPayDialog.setNegativeListener(
				new ExitCancelListener(owner,
						unionPayDialog));
	}
}
