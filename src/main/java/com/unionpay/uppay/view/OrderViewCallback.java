/*
 * Delegates to a fresh ExitClickListener, passing the page itself as the clicked view.
 */
package com.unionpay.uppay.view;

/**
 * Back action of the order page, the first page: like its cancel button, it asks whether to give
 * up the payment.
 */
final class OrderViewCallback implements Runnable {
	final OrderView owner;

	OrderViewCallback(OrderView orderView) {
		owner = orderView;
	}

	public final void run() {
		new ExitClickListener(owner).onClick(owner);
	}
}
