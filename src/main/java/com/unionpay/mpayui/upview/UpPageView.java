package com.unionpay.mpayui.upview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.unionpay.mpay_2.upview.WebPageView;

/**
 * The up page's content (a URL or an HTML text) in a web view with a load timeout; the listener
 * shows the loading view from load until the page has loaded or failed.
 */
public final class UpPageView extends WebPageView {
	private final UpPageListener listener;

	public UpPageView(Context context, UpPageListener listener) {
		super(context);
		this.listener = listener;
		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress >= 100) {
					UpPageView.this.listener.hideLoading();
				}
			}
		});
	}

	@Override
	public final void load(String content) {
		this.listener.showLoading();
		super.load(content);
	}

	@Override
	protected final void onLoadFailed() {
		this.listener.hideLoading();
	}
}
