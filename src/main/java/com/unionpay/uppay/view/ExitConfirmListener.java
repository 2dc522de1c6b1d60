/*
 * Built with the exit prompt and the activity; dismissing first closes the prompt before
 * exitWithPayResult hands over "cancel".
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * Confirm of the exit prompt: the payer gives up the payment, which ends with "cancel".
 */
final class ExitConfirmListener implements View.OnClickListener {
	final OrderView owner;
	final UnionPayDialog dialog;
	final PayActivity activity;

	ExitConfirmListener(OrderView orderView, UnionPayDialog unionPayDialog, PayActivity payActivity) {
		owner = orderView;
		dialog = unionPayDialog;
		activity = payActivity;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		activity.exitWithPayResult("cancel");
	}
}
