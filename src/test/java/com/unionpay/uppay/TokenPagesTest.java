/*
 * Runs token orders against a local PayServer whose URL is passed through the uppay.payServer
 * property. PayActivity starts PayActivityEx for a result; the test builds that activity from the
 * started intent and reads its screen through front(). settle() advances the looper clock until
 * the current page stops processing or, before any page exists, until the loading view closes.
 * Robolectric's WebView does not load pages, so load() fetches the URL itself and loaded() replays
 * the client callbacks a real WebView would send.
 */
package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.unionpay.mpay.languages.LanguageStrings;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import payserver.PayServer;

/** The token pages an order starts on or leads to: SMS verify (6), agreement (7), web page (9), up page (14). */
@RunWith(RobolectricTestRunner.class)
public class TokenPagesTest extends PayTestSupport {
	private PayServer server;
	private PayActivityEx payEx;

	@Before
	public void startServer() throws Exception {
		// Each test gets its own server, set up with order() and approve(), from which sms() reads
		// the codes it issued.
		server = new PayServer().start();
		System.setProperty("uppay.payServer", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("uppay.payServer");
	}

	@Override
	protected Activity front() {
		// Before pay() runs, payEx is null and the PayActivity screen is read instead.
		return payEx != null ? payEx : activity;
	}

	/** A merchant app's token order through PayActivity, followed into the PayActivityEx it starts. */
	private void pay(String tn) throws Exception {
		Bundle extras = new Bundle();
		// reqOriginalId 2 with the token as paydata, without the extras orderExtras adds.
		extras.putInt("reqOriginalId", 2);
		extras.putString("paydata", tn);
		start(extras);
		// PayActivityEx is built from the intent that PayActivity started for a result.
		payEx = Robolectric.buildActivity(PayActivityEx.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
		settle();
	}

	/** Runs the main looper until the request out has its answer, its clock going 100 ms a turn. */
	private void settle() throws Exception {
		idle();
		// Waits on the loading view while no page exists, otherwise on the page's processing flag.
		// At most 500 turns of 100 ms looper time allow up to 50 s of simulated time. The short
		// real sleep lets work on other threads progress.
		for (int i = 0; i < 500 && (payEx.getCurrentPage() == null ? payEx.loadingView.isShowing() : payEx.getCurrentPage().isProcessing()); i++) {
			Thread.sleep(10);
			idleFor(100);
		}
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Unlike the other finders, a hidden container is still searched; only the match itself
		// must be visible.
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Tells the WebView's clients what a WebView tells them while it loads url (fine: error 0). */
	private static void loaded(WebView view, String url, int error) {
		ShadowWebView web = shadowOf(view);
		// The callbacks fire in order: started, then an error if there is one, then full progress,
		// then finished. idle() runs what they posted.
		web.getWebViewClient().onPageStarted(view, url, null);
		if (error != 0) {
			web.getWebViewClient().onReceivedError(view, error, "HTTP 404", url);
		}
		web.getWebChromeClient().onProgressChanged(view, 100);
		web.getWebViewClient().onPageFinished(view, url);
		idle();
	}

	/** Does what a WebView does with the URL it was asked to load: fetches it and tells its clients. */
	private static void load(WebView view) throws Exception {
		String url = shadowOf(view).getLastLoadedUrl();
		// A real HTTP request supplies the status. 200 counts as loaded; anything else is reported
		// as -14, the platform's file-not-found error code.
		int code = ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
		loaded(view, url, code == 200 ? 0 : -14);
	}

	@Test
	public void smsVerifyPaysTheSingleCardAndShowsTheResultOrTheDecline() throws Exception {
		// With an empty card list the order opens on the SMS verify page.
		server.order("user_cards", new JSONArray());
		pay("alice-12800");
		assertTrue(screen().contains("短信验证"));
		click("获取验证码");
		settle();
		// The code the server issued for the phone is typed into the first visible field.
		find(payEx.getWindow().getDecorView(), EditText.class).setText(server.sms("13800001111"));
		click("确定");
		settle();
		// Approval is off at first, so the first try gets the decline dialog. After approve(true)
		// the same confirm succeeds.
		assertTrue(dialog().contains("交易失败：发卡行拒绝交易"));
		click("确定");
		server.approve(true);
		long start = SystemClock.uptimeMillis();
		click("确定");
		settle();
		// The result page appears only after at least 6000 ms of looper clock from the confirm.
		assertTrue(SystemClock.uptimeMillis() - start >= 6000);
		assertTrue(screen().containsAll(Arrays.asList("支付结果", "支付卡", "借记卡 1234", "¥128.00", "同意")));
	}

	@Test
	public void agreementLinkOfSmsVerifyOpensTheAgreement() throws Exception {
		server.order("user_cards", new JSONArray());
		pay("alice-12800");
		click("《银联手机支付用户协议》");
		// Page type 7 is the agreement.
		assertEquals(7, payEx.getCurrentPage().getPageType());
		assertTrue(screen().contains("八、法律适用与管辖"));
	}

	@Test
	public void webPageLoadsTheServedPageAndShowsTheErrorForAMissingOne() throws Exception {
		server.order("web_url", server.url() + "/web");
		pay("alice-12800");
		WebView view = find(payEx.getWindow().getDecorView(), WebView.class);
		// The page asks for the served URL and keeps the loading view up until load() reports the
		// page finished.
		assertEquals(server.url() + "/web", shadowOf(view).getLastLoadedUrl());
		assertTrue(payEx.loadingView.isShowing());
		load(view);
		assertFalse(payEx.loadingView.isShowing());

		// Following a link to a missing path makes loaded() report an error. The page then
		// replaces the content with the error text through loadData.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.url() + "/gone");
		load(view);
		assertTrue(shadowOf(view).getLastLoadData().data.contains(LanguageStrings.current.webErrorText));
	}

	@Test
	public void upPageLoadsItsContent() throws Exception {
		server.order("up_page_title", "银联用户服务").order("up_page_content", "<p>银联在线支付用户服务</p>");
		pay("alice-12800");
		assertTrue(screen().contains("银联用户服务"));
		WebView view = find(payEx.getWindow().getDecorView(), WebView.class);
		// The content goes in through loadDataWithBaseURL, while the title appears on the screen.
		assertEquals("<p>银联在线支付用户服务</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
		assertTrue(payEx.loadingView.isShowing());
		loaded(view, "about:blank", 0);
		assertFalse(payEx.loadingView.isShowing());

		// A redirect: the second load starts before the first finishes. No load times out later.
		shadowOf(view).getWebViewClient().onPageStarted(view, "about:blank", null);
		loaded(view, "about:blank#content", 0);
		// Real time passes beyond the wait, then idle() runs whatever is due. loadData was never
		// called, so no timeout page replaced the content.
		Thread.sleep(15500);
		idle();
		assertEquals(null, shadowOf(view).getLastLoadData());
	}
}
