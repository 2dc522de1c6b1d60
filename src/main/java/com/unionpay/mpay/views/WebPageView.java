/*
 * Page that shows a web address in an embedded WebView with JavaScript enabled. Every load goes
 * through loadPage: the first from mPayInfo.webUrl, and each followed link. loadPage posts message
 * 0 so handleMessage shows the loading view, and message 1 hides it. The constructor creates the
 * handler before initContent, and the header before the WebView is placed under it.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.widgets.TitleView;

import org.json.JSONObject;

/**
 * 展示H5页面
 *
 */
public final class WebPageView extends BaseView implements Callback {

	/** The web view. */
	WebView webView = null;

	/** The handler. */
	Handler handler = null;

	/**
	 * Constructor.
	 *
	 * @param context the context
	 */
	public WebPageView(Context context) {
	    super(context);
        pageType = 9;
        // The handler must exist before initContent because loadPage posts to it. It handles its
        // messages on the Looper of the constructing thread.
        handler = new Handler(this);
        header = createHeader();
        addCenteredTitle();
        initContent();
	}

	/* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#addCenteredTitle()
     */
    @Override
    protected final void addCenteredTitle() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TitleView centerTitle = new TitleView(context, LanguageStrings.current.webTitle);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        header.addView(centerTitle, params);
    }

    /**
	 * Load page.
	 *
	 * @param view
	 *            the web view
	 * @param url
	 *            the base url
	 */
	public final void loadPage(WebView view, String url) {
		// The message is posted rather than handled directly, so the loading view appears when the
		// handler's thread next processes messages, after this call returns.
		handler.sendEmptyMessage(0);
		view.loadUrl(url);
	}

	/* (non-Javadoc)
	 * @see com.unionpay.mpay.views.BaseView#onResponse(org.json.JSONObject)
	 */
	@Override
	public final void onResponse(JSONObject response) {
	}

	/**
	 * Initialize the {@link WebView}.
	 */
	@Override
	protected final void initContent() {
		webView = new WebView(context);
		// 加载页面
		loadPage(webView, mPayInfo.webUrl);
		// 获得WebView的设置
		WebSettings settings = webView.getSettings();
		// 启用javascript
		settings.setJavaScriptEnabled(true);
		// 设置显示滚动条的算法
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 设置WebChromeClient
		webView.setWebChromeClient(new WebPageChromeClient(this));
		// 设置即使加载网页中的链接也使用内部的WebView
		webView.setWebViewClient(new WebPageViewClient(this));

		// Fills the space from under the header to the parent bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, header.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// The WebView is added to this view itself rather than to body.
		addView(webView, params);
	}

	/* (non-Javadoc)
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	public final boolean handleMessage(Message msg) {
		// An interrupted thread skips the message. Returning false in every case lets the
		// Handler's own handleMessage run as well, and for a plain Handler that does nothing.
		if (!Thread.currentThread().isInterrupted()) {
	        switch (msg.what) {
	        default:
	            break;

	        case 0:
	            loadingView.show(LanguageStrings.current.loadingText);
	            break;

	        case 1:
	            loadingView.hide();
	            break;

	        }
	        return false;
        }
		return false;
	}

}
