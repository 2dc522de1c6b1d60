/*
 * WebViewClient for WebPageView: it keeps link navigation inside the same WebView through loadPage
 * and replaces a failed page with a centred error text.
 */
package com.unionpay.mpay.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unionpay.mpay.languages.LanguageStrings;

/**
 * 
 * The Class WebPageViewClient.
 *
 */
final class WebPageViewClient extends WebViewClient {

	/** The owner. */
	final WebPageView owner;

	/**
	 * Constructor.
	 *
	 * @param owner
	 *            the owner
	 */
	WebPageViewClient(WebPageView owner) {
		super();
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String errorUrl) {
		// The error message comes from the current language strings and is loaded as inline HTML
		// into the owner's WebView.
		String errorPage = String.format("<div align=\"center\">%s</div>",
				new Object[] { LanguageStrings.current.webErrorText });
		owner.webView.loadData(errorPage, "text/html", "utf-8");
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView not to load the URL itself, because loadPage already
		// does so and shows the loading view.
		owner.loadPage(view, url);
		return true;
	}

}
