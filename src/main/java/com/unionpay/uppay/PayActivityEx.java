package com.unionpay.uppay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.net.RequestEngine;
import com.unionpay.mpay.views.BaseView;
import com.unionpay.mpay.views.CardListHelper;
import com.unionpay.mpay.widgets.LoadingDialog;
import com.unionpay.mpay_2.uputils.PayConfigParser;
import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.ScreenAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Pays a token order with the server-driven pages of com.unionpay.mpay. PluginLauncher starts it
 * with the extras reqOriginalId (0 pay app, 1 browser, 2 merchant app, 3 Tencent), tn, appID,
 * ex_mode, tencentWID/tencentUID, or uppayuri (style=token&paydata=tn) and resultIntentAction.
 * It asks the pay server for the order, then shows card select (13): with the user's cards it
 * pays, without them its next button leads to opening the card service (12); an order with a
 * single card, a web page or an up page starts on page 6, 9 or 14 instead (firstPage). It
 * finishes with the extra pay_result "success", "fail" or "cancel".
 */
public final class PayActivityEx extends Activity {
	/** The first page: card select. */
	public static final int FIRST_PAGE = 13;

	public PayContext mPayInfo = null;
	public RequestEngine mEngine = null;
	public LoadingDialog loadingView = null;
	private final ArrayList<BaseView> pages = new ArrayList<BaseView>();
	private int reqOriginalId = 2;
	private String resultIntentAction = null;
	private boolean finished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ScreenAdapter.screenWidth == 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			ScreenAdapter.init(metrics.widthPixels, metrics.heightPixels);
		}
		LayoutDimens.init(this);

		this.mPayInfo = new PayContext();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.reqOriginalId = extras.getInt("reqOriginalId", 2);
			this.mPayInfo.tradeNo = extras.getString("tn");
			this.mPayInfo.appId = extras.getString("appID");
			this.mPayInfo.debugMode = "01".equals(extras.getString("ex_mode"));
			if (extras.getString("tencentWID") != null) {
				this.mPayInfo.tencentWid = extras.getString("tencentWID");
			}
			if (extras.getString("tencentUID") != null) {
				this.mPayInfo.tencentUid = extras.getString("tencentUID");
			}
			this.resultIntentAction = extras.getString("resultIntentAction");
			if (this.mPayInfo.tradeNo == null) {
				this.mPayInfo.tradeNo = getUriParam(extras.getString("uppayuri"), "paydata");
			}
		}
		Logger.debugLog("uppay", "PayActivityEx tn=" + this.mPayInfo.tradeNo + ", reqId=" + this.reqOriginalId);

		this.mEngine = new RequestEngine(this, this.mPayInfo);
		this.loadingView = new LoadingDialog(this);
		if (this.mPayInfo.tradeNo == null || this.mPayInfo.tradeNo.length() == 0) {
			showFatalError(LanguageStrings.current.errorData);
			return;
		}
		this.loadingView.show(LanguageStrings.current.loadingText);
		this.mEngine.requestOrder();
	}

	/**
	 * The value of name in a uppayuri's query ("...?style=token&paydata=..."), or null.
	 */
	private static String getUriParam(String uri, String name) {
		if (uri == null) {
			return null;
		}
		int start = uri.indexOf('?');
		String query = start >= 0 ? uri.substring(start + 1) : uri;
		for (String pair : query.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2 && parts[0].equalsIgnoreCase(name)) {
				return parts[1];
			}
		}
		return null;
	}

	/**
	 * The reply to the order request (no page is shown yet): the first page, or the error and a
	 * failed session.
	 */
	public final void onOrderResponse(JSONObject reply, String error) {
		this.loadingView.hide();
		if (reply == null) {
			showFatalError(error != null ? error : LanguageStrings.current.errorData);
			return;
		}
		int errCode = PayConfigParser.parseOrder(this.mPayInfo, reply);
		if (errCode != 0) {
			showFatalError(LanguageStrings.current.errorData);
			return;
		}
		navigateTo(firstPage());
	}

	/**
	 * The page the order starts on. Pages 9 and 14 show what the order alone gives them (webUrl,
	 * upPageContent: WebPageView and UpPageContainerView read them as they are built, and no reply
	 * after the order sets them). SMS verify (6) pays with nothing but a code, and builds its
	 * agreement boxes for the single card (cardInfo without a card list; isSingleCard,
	 * CardRulesPayListener's flag "0"). Else card select (13).
	 */
	private int firstPage() {
		if (this.mPayInfo.webUrl != null && this.mPayInfo.webUrl.length() > 0) {
			return 9;
		}
		if (this.mPayInfo.upPageContent != null && this.mPayInfo.upPageContent.length() > 0) {
			return 14;
		}
		if (!CardListHelper.isNotEmpty(this.mPayInfo.pluginList) && this.mPayInfo.cardInfo != null
				&& this.mPayInfo.cardInfo.length() > 0) {
			return 6;
		}
		return FIRST_PAGE;
	}

	private void showFatalError(String message) {
		this.mPayInfo.sessionInfo.status = "fail";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(LanguageStrings.current.confirmText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitWithPayResult("fail");
			}
		});
		builder.show();
	}

	/**
	 * The page shown now, or null before the first one.
	 */
	public final BaseView getCurrentPage() {
		return this.pages.isEmpty() ? null : this.pages.get(this.pages.size() - 1);
	}

	/**
	 * Shows the page a number names (BaseView.createPage) on top of the ones before.
	 */
	public final void navigateTo(int pageType) {
		BaseView page = BaseView.createPage(this, pageType);
		if (page == null) {
			Logger.errorLog("uppay", "no page " + pageType);
			return;
		}
		this.pages.add(page);
		setContentView(page);
	}

	/**
	 * Shows the page before this one again; on the first page it cancels the payment.
	 */
	public final void goBack() {
		if (this.pages.size() > 1) {
			this.pages.remove(this.pages.size() - 1);
			setContentView(getCurrentPage());
		} else {
			exitWithPayResult("cancel");
		}
	}

	/**
	 * The back key goes to the page, unless a request is out.
	 */
	@Override
	public void onBackPressed() {
		BaseView page = getCurrentPage();
		if (page == null) {
			exitWithPayResult("cancel");
		} else if (!page.isProcessing()) {
			page.handleBack();
		}
	}

	/**
	 * Finishes with pay_result (null counts as "cancel") for PayActivity to pass on.
	 */
	public final void exitWithPayResult(String payResult) {
		if (this.finished) {
			return;
		}
		this.finished = true;
		if (payResult == null) {
			payResult = "cancel";
		}
		Logger.debugLog("uppay", "PayActivityEx pay_result=" + payResult);
		this.loadingView.hide();
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		if (this.reqOriginalId == 3) {
			data.putExtra("tencentWID", this.mPayInfo.tencentWid);
			data.putExtra("tencentUID", this.mPayInfo.tencentUid);
		}
		setResult(RESULT_OK, data);
		if (this.resultIntentAction != null) {
			Intent broadcast = new Intent(this.resultIntentAction);
			broadcast.putExtra("pay_result", payResult);
			sendBroadcast(broadcast);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (this.loadingView != null) {
			this.loadingView.hide();
		}
		super.onDestroy();
	}
}
