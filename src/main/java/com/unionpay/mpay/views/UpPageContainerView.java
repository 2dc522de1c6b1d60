/*
 * Page that hosts an UpPageView. The constructor builds the header, sets its title from
 * mPayInfo.upPageTitle and builds the content. UpPageView reports loading through showLoading and
 * hideLoading, which drive the shared loading view, and onResponse ignores engine replies.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.widgets.TitleView;
import com.unionpay.mpayui.upview.UpPageListener;
import com.unionpay.mpayui.upview.UpPageView;

import org.json.JSONObject;

/**
 * The Class UpPageContainerView.
 * 
 */
public final class UpPageContainerView extends BaseView implements UpPageListener {

	/** The up page view. */
	private UpPageView upPageView = null;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context
	 */
	public UpPageContainerView(Context context) {
		super(context);
		pageType = 14;
		// Order matters: addCenteredTitle adds to header and initContent places the page below
		// header.getId(), so header must exist before both.
		header = createHeader();
		addCenteredTitle();
		initContent();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.unionpay.mpay.views.BaseView#addCenteredTitle()
	 */
	@Override
	protected final void addCenteredTitle() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TitleView centerTitle = new TitleView(context, mPayInfo.upPageTitle);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		header.addView(centerTitle, params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.unionpay.mpay.views.BaseView#onResponse(org.json.JSONObject)
	 */
	@Override
	public final void onResponse(JSONObject response) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.unionpay.mpay.views.BaseView#initContent()
	 */
	@Override
	protected final void initContent() {
		// The base setup runs first. The UpPageView then fills the body under the header and loads
		// mPayInfo.upPageContent after it has been added.
		super.initContent();
		upPageView = new UpPageView(context, this);
		// Fills from below the header to the parent bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, header.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		body.addView(upPageView, params);
		upPageView.load(mPayInfo.upPageContent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.unionpay.mpayui.upview.UpPageListener#showLoading()
	 */
	@Override
	public final void showLoading() {
		// This view was passed to UpPageView as its listener, so UpPageView's loading state
		// reaches the shared loading view here and in hideLoading.
		loadingView.show(LanguageStrings.current.loadingText);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.unionpay.mpayui.upview.UpPageListener#hideLoading()
	 */
	@Override
	public final void hideLoading() {
		loadingView.hide();
	}

}
