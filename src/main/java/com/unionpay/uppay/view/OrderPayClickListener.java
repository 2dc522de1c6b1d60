/*
 * Picks the pay button's next step from the payment's flags: sdCardPay chooses between the SD card
 * path and the typed-card path, and the chosen task takes over from there.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.CardViewTask;
import com.unionpay.uppay.task.SelectCardTask;
import com.unionpay.uppay.task.TaskResult;

final class OrderPayClickListener implements View.OnClickListener {
	final OrderView owner;

	OrderPayClickListener(OrderView orderView) {
		owner = orderView;
	}

	/**
	 * With the SD card this runs SelectCardTask, otherwise CardViewTask. Every click starts a
	 * fresh task with a new TaskResult.
	 */
	public final void onClick(View view) {
		PayActivity activity = (PayActivity) owner.getContext();
		SelectCardTask selectCardTask;
		CardViewTask cardViewTask;
		// The flag is read at click time, so a change to the state made before the click takes
		// effect.
		if (owner.info.state.sdCardPay) {
			// A new AsyncTask is needed on each click, since one instance can run only once.
			selectCardTask = new SelectCardTask(activity);
			selectCardTask.execute(new TaskResult());
		} else {
			cardViewTask = new CardViewTask(activity);
			cardViewTask.execute(new TaskResult());
		}
	}
}
