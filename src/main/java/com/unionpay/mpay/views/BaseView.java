/*
 * Gives every page the same setup. The constructor takes the session, request client and loading
 * dialog from the hosting activity, and createPage picks the subclass by number and fixes its
 * pageType. setStyle, when called, lays out the header, title and body through hooks that
 * subclasses override. Replies come in through onResponse, and failures through onRequestError,
 * which lets handleError claim them before a dialog is shown. Navigation and ending the session go
 * through host(), so outside PayActivityEx those calls do nothing. dismissLoading hides the
 * loading dialog and restores backEnabled together, and every showError does both.
 */
package com.unionpay.mpay.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.net.RequestEngine;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay.widgets.ItemView;
import com.unionpay.mpay.widgets.LoadingDialog;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.PayContext;
import com.unionpay.uppay.model.LayoutDimens;

import org.json.JSONObject;

/**
 * The base of the token pages that PayActivityEx shows. A page is known by its number
 * (pageType): 6 SMS verify, 7 user agreement, 8 pay result / supported cards, 9 web page,
 * 10 open rules list, 11 open rules, 12 open card service, 13 card select, 14 up page.
 * <p>
 * A page has a header (its title, added by addCenteredTitle) and a body below it (filled by
 * buildContent); style 2 also has a scrolling card area, contentLayout, between the two (filled by
 * buildCardContent). mPayInfo is the session and mEngine the request client, both PayActivityEx's;
 * mEngine hands each reply to the page shown at that moment, through onResponse, or a failed
 * request through handleError (and else showError). backEnabled is false while a request is out:
 * the back key is then ignored and isProcessing is true; dismissLoading sets it back.
 */
public abstract class BaseView extends RelativeLayout {
	protected Context context;
	protected int pageType;
	protected RelativeLayout header;
	protected RelativeLayout body;
	protected LinearLayout contentLayout;
	protected PayContext mPayInfo;
	protected RequestEngine mEngine;
	protected LoadingDialog loadingView;
	protected ResourceManager resources;
	/**
	 * Starts true; isProcessing reports its inverse, and dismissLoading sets it true again.
	 */
	protected boolean backEnabled;
	/**
	 * 1 until setStyle changes it; only 2 selects the card-area layout in initContent.
	 */
	private int style;

	public BaseView(Context context) {
		super(context);
		this.context = context;
		this.pageType = 0;
		this.header = null;
		this.body = null;
		this.contentLayout = null;
		this.backEnabled = true;
		this.style = 1;
		this.resources = ResourceManager.getInstance(context);
		// Inside PayActivityEx the page shares the activity's session, engine and loading dialog,
		// so changes to mPayInfo are seen by every page.
		if (context instanceof PayActivityEx) {
			PayActivityEx activity = (PayActivityEx) context;
			this.mPayInfo = activity.mPayInfo;
			this.mEngine = activity.mEngine;
			this.loadingView = activity.loadingView;
		} else {
			// Outside PayActivityEx the page gets a fresh session and its own dialog, and mEngine
			// stays null.
			this.mPayInfo = new PayContext();
			this.mEngine = null;
			this.loadingView = new LoadingDialog(context);
		}
	}

	/**
	 * The page a number names, or null for a number no page has.
	 */
	public static BaseView createPage(Context context, int pageType) {
		// Numbers 6 to 14 each map to one class; any other number, 0 or 15 for example, returns
		// null before pageType is set.
		BaseView page;
		switch (pageType) {
		case 6:
			page = new SmsVerifyView(context);
			break;
		case 7:
			page = new UnionPayAgreementView(context);
			break;
		case 8:
			page = new CardRulesView(context);
			break;
		case 9:
			page = new WebPageView(context);
			break;
		case 10:
			page = new OpenRulesListView(context);
			break;
		case 11:
			page = new OpenRulesView(context);
			break;
		case 12:
			page = new AgreementView(context);
			break;
		case 13:
			page = new CardSelectView(context);
			break;
		case 14:
			page = new UpPageContainerView(context);
			break;
		default:
			return null;
		}
		// CardRulesView sets no number of its own.
		page.pageType = pageType;
		return page;
	}

	public final int getPageType() {
		return this.pageType;
	}

	/**
	 * Builds the page: header and title, then the body; style 2 adds the card area.
	 */
	protected void setStyle(int style) {
		this.style = style;
		// The header must exist before addCenteredTitle adds to it, and initContent must run
		// before the two fill steps, because it creates body and, for style 2, contentLayout.
		this.header = createHeader();
		addCenteredTitle();
		initContent();
		if (style == 2) {
			// The count is the number of result cards, or 0 when the session has none; with style
			// 2 the card area is filled before the body.
			buildCardContent(this.mPayInfo.resultCards != null ? this.mPayInfo.resultCards.length() : 0);
		}
		buildContent();
	}

	/**
	 * Adds the header bar at the top of the page and returns it.
	 */
	protected RelativeLayout createHeader() {
		RelativeLayout layout = new RelativeLayout(this.context);
		// The generated id lets initContent place the scroll view below the header by its id.
		layout.setId(View.generateViewId());
		layout.setBackgroundColor(0xff3074ab);
		// The header is as tall as LayoutDimens.titleBarHeight and spans the full width.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutDimens.titleBarHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		addView(layout, params);
		return layout;
	}

	/**
	 * Adds the page's title to the header.
	 */
	protected void addCenteredTitle() {
	}

	/**
	 * Adds the body below the header: in a scroll view, or for style 2 at the bottom of the page
	 * with the scrolling card area between the header and it.
	 */
	protected void initContent() {
		this.body = new RelativeLayout(this.context);
		this.body.setId(View.generateViewId());
		// For style 2 the body is added first and pinned to the bottom, so it needs its id before
		// the scroll area can be placed ABOVE it.
		if (this.style == 2) {
			RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bodyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			addView(this.body, bodyParams);

			this.contentLayout = new LinearLayout(this.context);
			this.contentLayout.setOrientation(LinearLayout.VERTICAL);
			ScrollView scroll = new ScrollView(this.context);
			scroll.addView(this.contentLayout);
			RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			if (this.header != null) {
				scrollParams.addRule(RelativeLayout.BELOW, this.header.getId());
			}
			// The card area fills the space between the header and the body.
			scrollParams.addRule(RelativeLayout.ABOVE, this.body.getId());
			addView(scroll, scrollParams);
		} else {
			ScrollView scroll = new ScrollView(this.context);
			// fillViewport stretches a short body to the full height below the header.
			scroll.setFillViewport(true);
			scroll.addView(this.body);
			RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			if (this.header != null) {
				scrollParams.addRule(RelativeLayout.BELOW, this.header.getId());
			}
			addView(scroll, scrollParams);
		}
	}

	/**
	 * Fills the body.
	 */
	protected void buildContent() {
	}

	/**
	 * Fills the style-2 card area; count is the number of result cards.
	 */
	protected void buildCardContent(int count) {
	}

	/**
	 * The reply to the last request the page sent.
	 */
	public abstract void onResponse(JSONObject response);

	/**
	 * A request failed with message; returns true when the page has dealt with it.
	 */
	protected boolean handleError(String message) {
		// Returning false sends every failure on to showError unless a subclass overrides this.
		return false;
	}

	public final void onRequestError(String message) {
		if (!handleError(message)) {
			showError(message);
		}
	}

	/**
	 * True while a request is out.
	 */
	public final boolean isProcessing() {
		return !this.backEnabled;
	}

	/**
	 * True when the user has no card list, so the session pays with the one card in cardInfo.
	 */
	public final boolean isSingleCard() {
		// A null or empty pluginList counts as a single card.
		return !CardListHelper.isNotEmpty(this.mPayInfo.pluginList);
	}

	/**
	 * An order row for one entry of orderItems ({label, value}); null for none.
	 */
	final ItemView createItemView(JSONObject item) {
		if (item == null) {
			return null;
		}
		return new ItemView(this.context, item);
	}

	/**
	 * The back key; by default it goes back to the page before.
	 */
	public void handleBack() {
		goBack();
	}

	final PayActivityEx host() {
		// Null whenever the page is not hosted by PayActivityEx, which turns navigateTo, goBack
		// and finishPage into no-ops.
		return (this.context instanceof PayActivityEx) ? (PayActivityEx) this.context : null;
	}

	final void navigateTo(int page) {
		if (host() != null) {
			host().navigateTo(page);
		}
	}

	final void goBack() {
		if (host() != null) {
			host().goBack();
		}
	}

	final void cancelPay() {
		// The status is written into the shared session before finishPage reads it back as the
		// result.
		this.mPayInfo.sessionInfo.status = "cancel";
		finishPage();
	}

	/**
	 * Ends the session with the status in mPayInfo.sessionInfo.
	 */
	final void finishPage() {
		if (host() != null) {
			host().exitWithPayResult(this.mPayInfo.sessionInfo.status);
		}
	}

	final void dismissLoading() {
		this.loadingView.hide();
		this.backEnabled = true;
	}

	/**
	 * Shows the message for an error code: 2 no or bad data in a reply, 18 the open or
	 * temporary-pay result was still pending after the last poll, 19 the same for the payment.
	 */
	final void showError(int code) {
		// Any other code shows errorUnknown followed by the code: code 5 gives the text plus
		// "(5)".
		String message;
		switch (code) {
		case 2:
			message = LanguageStrings.current.errorData;
			break;
		case 18:
			message = LanguageStrings.current.errorQueryTimeout;
			break;
		case 19:
			message = LanguageStrings.current.errorPayTimeout;
			break;
		default:
			message = LanguageStrings.current.errorUnknown + "(" + code + ")";
			break;
		}
		showError(message);
	}

	final void showError(String message) {
		// The loading dialog is hidden and back re-enabled first, so the user can dismiss the
		// error and go on.
		dismissLoading();
		showDialog(null, message);
	}

	final void showDialog(String title, String content) {
		// No dialog is built once the activity is finishing.
		if ((this.context instanceof Activity) && ((Activity) this.context).isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(content);
		// The single button has no listener; it only closes the dialog.
		builder.setPositiveButton(LanguageStrings.current.confirmText, null);
		builder.show();
	}
}
