/*
 * Timer task that runs on the timer's own thread. It posts the error handling to the web view's UI
 * thread instead of touching the view directly.
 */
package com.unionpay.mpay_2.upview;

import android.webkit.WebView;

import java.util.TimerTask;

/**
 * Fires when a page has not finished loading in time: on the UI thread it stops the load and
 * shows the host's load error.
 */
final class LoadTimeoutTask extends TimerTask {
	final TimeoutWebViewClient client;
	final WebView view;

	LoadTimeoutTask(TimeoutWebViewClient client, WebView view) {
		this.client = client;
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.post(new Runnable() {
			public void run() {
				// handleLoadError also cancels the owner's timer and replaces the page with the
				// error text.
				client.host.handleLoadError();
			}
		});
	}
}
