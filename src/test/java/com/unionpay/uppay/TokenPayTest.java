/*
 * Robolectric tests of the token-pay flow: PayActivity is started with an order bundle, the intent
 * it launches is replayed into a real PayActivityEx, and that activity's pages talk to a PayServer
 * on the loopback address named by the uppay.payServer system property. Each test gets a fresh
 * server, so token sessions, SMS codes, opened cards and approval never carry over; the server is
 * started before each test and stopped after it, and the property is cleared at the same time. A
 * payment test calls pay, then types into fields found by their hints and clicks, settling after
 * each step, and ends by handing PayActivityEx's result back through merchantResult.
 */
package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import payserver.PayServer;

/** Token orders: PayActivity hands them to PayActivityEx, whose pages pay against the pay-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TokenPayTest extends PayTestSupport {
	private PayServer server;
	/**
	 * The intent PayActivity launched, kept so merchantResult can deliver PayActivityEx's result
	 * under it.
	 */
	private Intent launched;
	/**
	 * Null until pay runs, so front() returns PayActivity before that and PayActivityEx after.
	 */
	private PayActivityEx payEx;

	@Before
	public void startServer() throws Exception {
		server = new PayServer().start();
		// Set only after start, because url() holds the port the server got by binding to port 0.
		System.setProperty("uppay.payServer", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("uppay.payServer");
	}

	@Override
	protected Activity front() {
		return payEx != null ? payEx : activity;
	}

	/**
	 * kind goes into reqOriginalId; the tests use 0, 2 and 3 with this bundle and build kind 1 by
	 * hand, since that kind carries a uppayuri instead of paydata.
	 */
	private static Bundle token(int kind, String tn) {
		Bundle extras = new Bundle();
		extras.putInt("reqOriginalId", kind);
		extras.putString("paydata", tn);
		extras.putString("appID", "merchant-app");
		return extras;
	}

	/** Starts PayActivity with the order and follows it into the PayActivityEx it launched. */
	private void pay(Bundle extras) throws Exception {
		start(extras);
		launched = shadowOf(activity).getNextStartedActivityForResult().intent;
		// setup() takes PayActivityEx through create, start and resume before settle waits for its
		// first page.
		payEx = Robolectric.buildActivity(PayActivityEx.class, launched).setup().get();
		settle();
	}

	/**
	 * Runs the main looper until PayActivityEx shows a page and its request has its answer; its
	 * clock goes 100 ms on each turn, so the waits before status queries pass.
	 */
	private void settle() throws Exception {
		idle();
		// Gives up after 500 turns (50 s of looper clock) even if no page appears, so a hung
		// request fails the next assertion instead of blocking; the 10 ms real sleep gives the
		// server thread time to reply.
		for (int i = 0; i < 500 && (payEx.getCurrentPage() == null || payEx.loadingView.isShowing()); i++) {
			Thread.sleep(10);
			idleFor(100);
		}
	}

	private void clickAndSettle(String text) throws Exception {
		click(text);
		settle();
	}

	private void type(String hint, String text) {
		find(payEx.getWindow().getDecorView(), hint).setText(text);
		idle();
	}

	private static EditText find(View view, String hint) {
		// String.valueOf turns a missing hint into "null", so an EditText without a hint never
		// matches the hints these tests pass.
		if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
			return (EditText) view;
		}
		// Depth-first over the view tree, so the first matching EditText wins; a miss returns
		// null, and type() then throws NullPointerException.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = find(((ViewGroup) view).getChildAt(i), hint);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Starts PayActivity with the order; the intent it launched for result 100. */
	private Intent launch(Bundle extras) {
		start(extras);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// pay() takes the same launch without checking this request code.
		assertEquals(100, started.requestCode);
		return started.intent;
	}

	@Test
	public void eachRequestKindLaunchesPayActivityExWithItsExtras() {
		Bundle app = token(0, "alice-100");
		app.putBoolean("UseTestMode", true);
		Intent intent = launch(app);
		assertEquals("com.unionpay.uppay/.PayActivityEx", intent.getComponent().flattenToShortString());
		// UseTestMode true turns into ex_mode "01" on the launched intent.
		assertEquals("alice-100 merchant-app 01", intent.getStringExtra("tn") + " " + intent.getStringExtra("appID") + " " + intent.getStringExtra("ex_mode"));

		Bundle browser = new Bundle();
		browser.putInt("reqOriginalId", 1);
		browser.putString("uppayuri", "uppay://pay?style=token&paydata=alice-100");
		browser.putString("resultIntentAction", "shop.PAY_RESULT");
		intent = launch(browser);
		assertEquals("com.unionpay.uppay/.PayActivityEx", intent.getComponent().flattenToShortString());
		// Kind 1 passes reqOriginalId, the uri and the result action through unchanged.
		assertEquals(1, intent.getIntExtra("reqOriginalId", -1));
		assertEquals("uppay://pay?style=token&paydata=alice-100 shop.PAY_RESULT", intent.getStringExtra("uppayuri") + " " + intent.getStringExtra("resultIntentAction"));

		Bundle jar = token(2, "alice-100");
		jar.putString("ex_mode", "00");
		intent = launch(jar);
		// For kind 2 only the package of the target is checked, not the class.
		assertEquals(activity.getPackageName(), intent.getComponent().getPackageName());
		assertEquals("alice-100 merchant-app 00", intent.getStringExtra("tn") + " " + intent.getStringExtra("appID") + " " + intent.getStringExtra("ex_mode"));

		Bundle tencent = token(3, "alice-100");
		tencent.putString("tencentWID", "wid1");
		tencent.putString("tencentUID", "uid1");
		intent = launch(tencent);
		assertEquals(3, intent.getIntExtra("reqOriginalId", -1));
		// Kind 3 gets ex_mode "00" without the caller setting it, and keeps both Tencent ids.
		assertEquals("alice-100 wid1 uid1 00", intent.getStringExtra("tn") + " " + intent.getStringExtra("tencentWID") + " " + intent.getStringExtra("tencentUID") + " " + intent.getStringExtra("ex_mode"));
	}

	/** Hands PayActivityEx's result back to PayActivity, which passes it to the merchant. */
	private String merchantResult() {
		assertTrue(payEx.isFinishing());
		// Replays PayActivityEx's result into PayActivity under the saved launch intent, as the
		// framework would when PayActivityEx returns.
		shadowOf(activity).receiveResult(launched, Activity.RESULT_OK, shadowOf(payEx).getResultIntent());
		assertTrue(activity.isFinishing());
		return payResult();
	}

	/** Asks for the code, types what the phone received and pays. */
	private void payWithCode() throws Exception {
		clickAndSettle("获取验证码");
		// The 60 comes from the sms_config interval in the server's order reply.
		assertTrue(screen().contains("60秒后重新获取"));
		// The server keeps only the last code per phone; 13800001111 is alice's.
		type("请输入短信验证码", server.sms("13800001111"));
		clickAndSettle("确定");
	}

	@Test
	public void cardSelectPaysAndTheApprovedResultReachesTheMerchant() throws Exception {
		pay(token(2, "alice-12800"));
		// alice-12800 is 12800 fen, shown as ¥128.00; alice's first card, 借记卡 ending 1234, is
		// chosen by default.
		assertTrue(screen().toString(), screen().containsAll(Arrays.asList("选择银行卡", "示例商户", "¥128.00", "借记卡 1234", "13800001111", "我已阅读并同意")));
		// The server reads this when it answers the second status query, so it must be set before
		// payWithCode; by default the pay declines.
		server.approve(true);
		long start = SystemClock.uptimeMillis();
		payWithCode();
		// Two status queries ("01", then "00"), each sent 3 s after the answer before it.
		assertTrue(SystemClock.uptimeMillis() - start >= 6000);
		assertTrue(screen().toString(), screen().containsAll(Arrays.asList("支付结果", "借记卡 1234", "¥128.00", "同意")));
		click("同意");
		assertEquals("success", merchantResult());
	}

	@Test
	public void declinedPayShowsTheMessageAndBackCancelsForTheTencentCaller() throws Exception {
		Bundle tencent = token(3, "alice-12800");
		tencent.putString("tencentWID", "wid1");
		tencent.putString("tencentUID", "uid1");
		pay(tencent);
		payWithCode();
		// Without approve(true) the second status query answers "03", and its fail_msg is shown in
		// this dialog.
		assertEquals(Arrays.asList("交易失败：发卡行拒绝交易", "确定"), dialog());
		click("确定");
		// Back after the failure cancels, and PayActivity copies tencentWID into the merchant's
		// result.
		payEx.onBackPressed();
		assertEquals("cancel", merchantResult());
		assertEquals("wid1", shadowOf(activity).getResultIntent().getStringExtra("tencentWID"));
	}

	@Test
	public void aChosenCardGetsItsFormAndIsTheOnePaidAndOpened() throws Exception {
		pay(token(2, "alice-12800"));
		// Clicking the current card, then the other one, sends /card for c2; a credit card's form
		// adds CVN2 and expiry.
		click("借记卡 1234");
		clickAndSettle("信用卡 5678");
		assertTrue(screen().toString(), screen().containsAll(Arrays.asList("信用卡 5678", "CVN2", "有效期")));
		type("卡背面末三位", "123");
		type("月月年年", "1230");
		server.approve(true);
		payWithCode();
		// c2 is not opened on the server, so the result has openupgrade_flag "0" and the
		// temporary-pay text.
		assertTrue(screen().toString(), screen().containsAll(Arrays.asList("信用卡 5678", "本次为临时支付，开通银联在线支付后可直接用此卡支付")));
		clickAndSettle("查看开通规则");
		assertTrue(screen().toString(), screen().contains("开通卡片 信用卡 5678"));
	}

	@Test
	public void userWithoutCardsOpensTheServiceAndReturnsToCardSelect() throws Exception {
		// bob has no card, so the order reply has no user_cards and the page offers to bind one.
		pay(token(2, "bob"));
		assertTrue(screen().toString(), screen().contains("您尚未绑定银行卡"));
		click("下一步");
		assertTrue(screen().toString(), screen().contains("开通银行卡服务"));
		// 16 digits pass the server's 12-to-19-digit check; the card is added as c1, labelled 借记卡
		// because it does not start with 622588, and shown as ending 2233.
		type("请输入银行卡号", "6222021111222233");
		clickAndSettle("确定");
		assertTrue(screen().toString(), screen().containsAll(Arrays.asList("选择银行卡", "借记卡 2233", "获取验证码")));
	}
}
