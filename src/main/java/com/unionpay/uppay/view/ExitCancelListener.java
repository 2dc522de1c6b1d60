/*
 * Built for the order page's exit prompt; the click dismisses the prompt and nothing else, so the
 * payment goes on.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * Cancel of the exit prompt: closes it and stays on the order page.
 */
final class ExitCancelListener implements View.OnClickListener {
	final OrderView owner;
	final UnionPayDialog dialog;

	ExitCancelListener(OrderView orderView, UnionPayDialog unionPayDialog) {
		owner = orderView;
		dialog = unionPayDialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
