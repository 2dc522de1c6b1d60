/*
 * Drives the payment screens for the ways besides typing in a new card: a card remembered in the
 * shared-preferences cache, cards listed through the entryex.sdCards property, changing card,
 * balance queries, the supported-banks page, the cancel and upgrade exits, and the result each
 * kind of caller receives. Each test seeds state in the cache or in entryex.* system properties,
 * which the base class clears after every test. It then starts PayActivity with order extras, taps
 * through by visible text and asserts on the texts shown. The private finders walk the view tree
 * depth first and return the first match in child order.
 */
package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.CardDetailView;
import com.unionpay.uppay.widget.CountdownButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.List;

/** Bound card, SD security card, change card, balance, supported banks, exits and callers. */
@RunWith(RobolectricTestRunner.class)
public class OtherWaysTest extends PayTestSupport {

	/**
	 * The tests expect the masked form to keep the first four and last four digits, with stars
	 * between, so this number shows as 6222 **** **** 0128.
	 */
	private static final String DEBIT = "6222021234567890128";
	private static final String CREDIT = "6258091234567892";
	/**
	 * Every bound card's unique ID is built with this phone. The over-limit test expects it on
	 * screen and reads its SMS code from entryex.sms.<phone>.
	 */
	private static final String PHONE = "13800138000";

	/** The engine's unique ID of a card and phone: each digit d as (7d+3)%10. */
	private static String uniqueId(String card, String phone) {
		// Each digit goes through (7d+3)%10 and the dash is kept: 0→3, 1→0, 2→7 and 8→9, so a card
		// ending 0128 ends its part of the ID as 3079. Only digits and the dash are expected in
		// the input.
		StringBuilder id = new StringBuilder("EX");
		for (char c : (card + "-" + phone).toCharArray()) {
			id.append(c == '-' ? c : (char) ('0' + (7 * (c - '0') + 3) % 10));
		}
		return id.toString();
	}

	/**
	 * The tests seed this file before start() and later check which keys were removed from it.
	 */
	private static SharedPreferences cache() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE);
	}

	/** A card remembered by an earlier payment, as BindCardClickListener writes it. */
	private static void bindCard(String type, String card) {
		// commit() writes synchronously, so the entries exist before start() builds the activity.
		// The unique ID always pairs the card with PHONE, and index 0 and the bank name complete
		// the record.
		cache().edit().putBoolean("hasBindingCard", true).putInt("cardInfo_index", 0)
				.putString("cardInfo_uniqueID", uniqueId(card, PHONE)).putString("cardInfo_type", type)
				.putString("cardInfo_name", "My Bank").commit();
	}

	/**
	 * A view that is not visible hides its whole subtree, so a match inside a hidden container is
	 * never returned.
	 */
	private <T extends View> T find(View view, Class<T> type) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Searches only PayActivity's window, not dialogs or popups.
	 */
	private View onScreen(Class<? extends View> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	/** The field showing the hint, or the text when its text is the hint (the PIN field). */
	private EditText field(View view, String hint) {
		// Unlike find, visibility is not checked, so a hidden field with the hint still matches.
		// The hint is compared as a string.
		if (view instanceof EditText && (hint.equals(String.valueOf(((EditText) view).getHint())))) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = field(((ViewGroup) view).getChildAt(i), hint);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Exact text match with no visibility check. It is used on the keypad popup, whose content is
	 * not part of the activity window.
	 */
	private static View text(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = text(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the PIN field, which opens the shuffled keypad, and taps the digits on it. */
	private void typePin(String pin) {
		// Only an ACTION_UP is sent, at (0,0) with zero times. idle() then runs what the touch
		// posted, so the popup exists before it is read.
		field(activity.getWindow().getDecorView(), UiStrings.enterTradePasswordHint)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		// Digit keys are found by their text, not their position, because the keypad order is
		// shuffled. The latest popup window is taken to be the keypad.
		View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (char digit : pin.toCharArray()) {
			text(keypad, String.valueOf(digit)).performClick();
		}
		idle();
	}

	/** The card row's "more" button, which offers to change the card. */
	private void changeCard() {
		// Clicks the first visible Button inside the card row. The confirm dialog must show the
		// new-card text before its confirm button is tapped.
		find(onScreen(CardDetailView.class), Button.class).performClick();
		idle();
		assertTrue(dialog().contains(UiStrings.confirmNewCard));
		click(UiStrings.confirmButton);
	}

	private List<String> backKey() {
		// Only the down event is sent. The screen after it is returned for the caller to check.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		return screen();
	}

	@Test
	public void boundCardOpensThePageForItsType() {
		// A bound debit card leads to the confirmation page with the PIN field.
		bindCard("DebitCard", DEBIT);
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		List<String> screen = screen();
		assertTrue(screen.toString(), screen.contains(UiStrings.confirmPayment));
		assertTrue(screen.contains("6222 **** **** 0128"));
		assertTrue(screen.contains(UiStrings.enterTradePasswordHint));

		// Re-seeding overwrites the same cache keys, and start() builds a fresh activity, so the
		// second half sees only the credit card: it shows the credit suffix and no PIN field.
		bindCard("CreditCard", CREDIT);
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		assertTrue(screen().toString(), screen().contains("6258 **** **** 7892"));
		assertTrue(screen().contains(UiStrings.creditCardSuffix));
		assertFalse(screen().contains(UiStrings.enterTradePasswordHint));
	}

	@Test
	public void boundCardOverTheLimitChecksThePhoneFirst() {
		bindCard("DebitCard", DEBIT);
		// A limit of 10000 is below the order's 12800, so payment first passes the security check,
		// which shows the bound phone.
		System.setProperty("entryex.limitedAmount", "10000");
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		assertTrue(screen().toString(), screen().contains(UiStrings.pluginSecurityCheck));
		assertTrue(screen().contains(PHONE));

		click(UiStrings.getSmsCode);
		assertTrue(dialog().toString(), dialog().contains(PHONE));
		click(UiStrings.confirmButton);
		// The code entered is the one the entryex.sms.<phone> property holds for PHONE.
		field(activity.getWindow().getDecorView(), UiStrings.enterSmsCodeHint).setText(System.getProperty("entryex.sms." + PHONE));
		click(UiStrings.next);
		assertTrue(screen().toString(), screen().contains(UiStrings.enterTradePasswordHint));
		assertTrue(screen().contains("6222 **** **** 0128"));

		// A credit card whose type is written in another letter case gets the CVN2 page.
		bindCard("creditcard", CREDIT);
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		click(UiStrings.getSmsCode);
		click(UiStrings.confirmButton);
		field(activity.getWindow().getDecorView(), UiStrings.enterSmsCodeHint).setText(System.getProperty("entryex.sms." + PHONE));
		click(UiStrings.next);
		// After the SMS check the credit card gets its own page, with the suffix, rather than the
		// debit PIN page.
		assertTrue(screen().toString(), screen().contains("6258 **** **** 7892"));
		assertTrue(screen().contains(UiStrings.creditCardSuffix));
	}

	@Test
	public void changingTheBoundCardForgetsItAndShowsTheCardForm() {
		bindCard("DebitCard", DEBIT);
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		changeCard();
		assertTrue(screen().toString(), screen().contains(UiStrings.cardAndPhoneSection));
		// The card number field starts empty, so the forgotten card is not carried into the form,
		// and the cache loses both the flag and the ID.
		assertEquals("", field(activity.getWindow().getDecorView(), UiStrings.enterCardNumberHint).getText().toString());
		assertFalse(cache().contains("hasBindingCard"));
		assertFalse(cache().contains("cardInfo_uniqueID"));
	}

	@Test
	public void sdCardPaysTheFirstCardThroughRemotePurchase() {
		// Cards are given as comma-separated type:number pairs, and the first one, the debit card,
		// is the one offered.
		System.setProperty("entryex.sdCards", "DebitCard:" + DEBIT + ",CreditCard:" + CREDIT);
		// Approval is reset to false after every test, so only tests that set it see an approved
		// payment.
		entryex.Approval.approved = true;
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		assertTrue(screen().toString(), screen().contains("6222 **** **** 0128"));
		typePin("123456");
		click(UiStrings.pay);
		assertTrue(screen().toString(), screen().contains(UiStrings.paySuccessTitle));
		assertTrue(screen().contains("6222 **** **** 0128"));
	}

	@Test
	public void sdCardPreAuthOrderGoesToRemotePreAuth() {
		// Here the list holds a bare number with no type, and Approval stays false, so the remote
		// pre-authorisation ends in the decline dialog.
		System.setProperty("entryex.sdCards", DEBIT);
		// Only the transaction type changes, from Purchase to PreAuth.
		start(orderExtras(ORDER.replace("Purchase.MARsp", "PreAuth.MARsp")));
		click(UiStrings.payNow);
		typePin("123456");
		click(UiStrings.pay);
		assertTrue(dialog().toString(), dialog().contains("The pre-authorisation was declined by the pay server"));
	}

	@Test
	public void balanceIsQueriedFromTheSdCardList() {
		System.setProperty("entryex.sdCards", "DebitCard:" + DEBIT + ",CreditCard:" + CREDIT);
		entryex.Approval.approved = true;
		// This is the balance the query must report in its dialog after the PIN is entered.
		System.setProperty("entryex.balance", "321.00");
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		changeCard();
		// After changing card, the SD card list shows the credit number in full, along with the
		// balance query entry.
		assertTrue(screen().toString(), screen().contains(CREDIT));
		click(UiStrings.queryBalance);
		assertTrue(screen().toString(), screen().contains(UiStrings.balanceQuery));
		typePin("654321");
		click(UiStrings.query);
		assertTrue(dialog().toString(), dialog().contains("321.00"));
		// Closing the balance dialog returns to the balance page, and its back button leads to the
		// payment confirmation.
		click(UiStrings.confirmButton);
		assertTrue(screen().toString(), screen().contains(UiStrings.queryBalance));
		click(UiStrings.back);
		assertTrue(screen().toString(), screen().contains(UiStrings.confirmPayment));
	}

	@Test
	public void cardIconShowsTheSupportedBanksAndBackReturnsToTheForm() {
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		// The first visible CountdownButton on the card form opens the supported-banks page, which
		// lists debit, credit and prepaid banks.
		onScreen(CountdownButton.class).performClick();
		idle();
		List<String> screen = screen();
		assertTrue(screen.toString(), screen.contains(UiStrings.supportedBanksTitle));
		assertTrue(screen.contains(UiStrings.debitSupportedBanks));
		assertTrue(screen.contains(UiStrings.creditSupportedBanks));
		assertTrue(screen.contains(UiStrings.prepaidSupportedBanks));
		assertTrue(screen.contains("中国工商银行"));
		// The back key returns to the card and phone form.
		assertTrue(backKey().contains(UiStrings.cardAndPhoneSection));
	}

	@Test
	public void cancelOnTheOrderPageAsksAndEndsWithCancel() {
		start(orderExtras(ORDER));
		click(UiStrings.payLater);
		assertTrue(dialog().toString(), dialog().contains(UiStrings.confirmAbandonTrade));
		// Cancelling the dialog keeps the activity on the order page. Only confirming finishes it,
		// with the result cancel.
		click(UiStrings.cancelButton);
		assertFalse(activity.isFinishing());
		assertTrue(screen().contains(UiStrings.payNow));
		click(UiStrings.payLater);
		click(UiStrings.confirmButton);
		assertEquals("cancel", payResult());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void upgradeAnswerOpensTheUpgradeAndFails() {
		// With an upgrade URL set, confirming the first dialog starts ACTION_VIEW on that URL and
		// reports fail to the merchant.
		System.setProperty("entryex.upgradeUrl", "http://upgrade.example/uppay.apk");
		start(orderExtras(ORDER));
		click(UiStrings.confirmButton);
		Intent upgrade = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
		assertEquals("http://upgrade.example/uppay.apk", upgrade.getDataString());
		assertEquals("fail", payResult());
	}

	/**
	 * Pay later followed by confirm, which ends the payment as a cancel in whatever way the caller
	 * receives results.
	 */
	private void cancelPayment() {
		click(UiStrings.payLater);
		click(UiStrings.confirmButton);
	}

	@Test
	public void eachCallerKindGetsItsResult() throws Exception {
		// A reqOriginalId 3 caller gets a result intent that carries pay_result and echoes each of
		// the ID and card extras it sent.
		Bundle tencent = orderExtras(ORDER);
		tencent.putInt("reqOriginalId", 3);
		tencent.putString("tencentWID", "wid-1");
		tencent.putString("tencentUID", uniqueId(DEBIT, PHONE));
		tencent.putString("bankInfo", "My Bank");
		tencent.putString("cardType", "DebitCard");
		tencent.putString("cardNo", "0128");
		start(tencent);
		cancelPayment();
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("cancel", result.getStringExtra("pay_result"));
		assertEquals("wid-1", result.getStringExtra("tencentWID"));
		assertEquals(uniqueId(DEBIT, PHONE), result.getStringExtra("tencentUID"));
		assertEquals("My Bank", result.getStringExtra("bankInfo"));
		assertEquals("DebitCard", result.getStringExtra("cardType"));
		assertEquals("0128", result.getStringExtra("cardNo"));

		// A comma-separated key=value order. The ResultURL is URL-encoded and no value contains
		// '=', so the plain split below works.
		String order = "Type=Purchase.MARsp,SubmitTime=20261216103000,OrderId=20261216000001,TransAmount=12800,"
				+ "MerchantId=898000000000001,MerchantName=Example Shop,TerminalId=T0000001,OrderContent=Coffee,"
				+ "Signature=c2ln,SysProvide=00,SpId=0001,ResultURL=http%3A%2F%2Fshop.example%2Fr%3Fs%3D";
		Bundle uri = new Bundle();
		uri.putInt("reqOriginalId", 1);
		uri.putString("resultIntentAction", "com.browser.PAY_RESULT");
		// The order is Base64-encoded and then URL-encoded into the paydata query parameter.
		uri.putString("uppayuri", "uppay://pay?style=original&paydata="
				+ URLEncoder.encode(Base64.getEncoder().encodeToString(order.getBytes("UTF-8")), "UTF-8"));
		start(uri);
		cancelPayment();
		// This caller gets no pay_result. Its result goes out as a broadcast with the action it
		// named, carrying the decoded ResultURL with -1 appended.
		assertNull(payResult());
		// Broadcasts accumulate in the application across all three starts, so the indexes below
		// continue from this first one.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.browser.PAY_RESULT", sent.get(0).getAction());
		assertEquals("http://shop.example/r?s=-1", sent.get(0).getStringExtra("ResultURL"));

		Bundle browser = new Bundle();
		// SwitcherTag 1 with the order fields passed as separate extras, one per key.
		browser.putInt("SwitcherTag", 1);
		for (String pair : order.split(",")) {
			browser.putString(pair.split("=")[0], pair.split("=")[1]);
		}
		start(browser);
		cancelPayment();
		// Running pause, stop and destroy lets the activity send its inactive-state broadcast,
		// which follows the result broadcast in the list.
		controller.pause().stop().destroy();
		sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.unionpay.uppay.resultURL", sent.get(1).getAction());
		assertEquals("http://shop.example/r?s=-1", sent.get(1).getStringExtra("ResultURL"));
		assertEquals("com.UCMobile.PluginApp.ActivityState", sent.get(2).getAction());
		assertEquals("inactive", sent.get(2).getStringExtra("ActivityState"));
	}

}
