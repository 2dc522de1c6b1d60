/*
 * Chrome client that tells the owning WebPageView a page has loaded by sending message 1 to the
 * owner's handler.
 */
package com.unionpay.mpay.views;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the web page's loading view (Handler message 1) once the page has loaded.
 */
final class WebPageChromeClient extends WebChromeClient {
	final WebPageView owner;

	WebPageChromeClient(WebPageView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress below 100 sends nothing; only a complete load sends the message.
		if (newProgress >= 100) {
			owner.handler.sendEmptyMessage(1);
		}
	}
}
