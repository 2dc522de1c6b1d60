/*
 * Frame holding one WebView that fills it and has JavaScript enabled. load decides between loading
 * a URL and rendering HTML text. handleLoadError replaces the page with a centered error message,
 * then calls onLoadFailed so subclasses can react.
 */
package com.unionpay.mpay_2.upview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unionpay.mpay.languages.LanguageStrings;

import java.util.Timer;

/**
 * A web view whose loads time out: TimeoutWebViewClient starts timeoutTimer when a page starts
 * and cancels it when the page finishes; a timeout or a load error shows the error text.
 */
public class WebPageView extends FrameLayout {
	/**
	 * Stays null until the web view client starts a timer; handleLoadError cancels it when it is
	 * set.
	 */
	Timer timeoutTimer = null;
	protected final WebView webView;

	public WebPageView(Context context) {
		super(context);
		this.webView = new WebView(context);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new TimeoutWebViewClient(this));
		addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Loads content: a URL, or else an HTML text.
	 */
	public void load(String content) {
		if (content == null) {
			handleLoadError();
		} else if (content.startsWith("http://") || content.startsWith("https://") || content.startsWith("file:")) {
			this.webView.loadUrl(content);
		} else {
			this.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
	}

	final void handleLoadError() {
		// The timer is cancelled first so a pending timeout does not run the error handling a
		// second time.
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
		}
		// Stopping the current load keeps it from replacing the error page.
		this.webView.stopLoading();
		this.webView.loadData(String.format("<div align=\"center\">%s</div>",
				new Object[] { LanguageStrings.current.webErrorText }), "text/html", "utf-8");
		onLoadFailed();
	}

	/**
	 * Called after a load failed or timed out.
	 */
	protected void onLoadFailed() {
	}

	public final WebView getWebView() {
		return this.webView;
	}
}
