/*
 * Drives PayActivity under Robolectric through PayTestSupport's start, click, idle, screen and
 * dialog helpers, finding views by their visible text or hint rather than by id. Each test starts
 * from the order page and types the way a user would, so the form's text handling runs. It then
 * checks page titles, dialog texts and the result handed back to the merchant.
 */
package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.CountdownButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** A new card typed on the card form, from the order page's pay button to the merchant's result. */
@RunWith(RobolectricTestRunner.class)
public class NewCardPayTest extends PayTestSupport {

	/**
	 * A 19-digit number the flow treats as a debit card; CREDIT has 16 digits and is treated as
	 * credit, and PHONE has 11 digits.
	 */
	private static final String DEBIT = "6222021234567890128";
	private static final String CREDIT = "4111111111111111";
	private static final String PHONE = "13800138000";

	/**
	 * Searches depth-first, parent before children, for the first visible view of the type whose
	 * text equals text (for an EditText, its hint); a null text matches any such view. A non-null
	 * text needs a TextView, since the view is cast to one to read it.
	 */
	private static <T extends View> T find(View view, Class<T> type, String text) {
		if (view.getVisibility() == View.VISIBLE && type.isInstance(view) && (text == null
				|| text.equals(String.valueOf(view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText())))) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private EditText field(String hint) {
		return find(activity.getWindow().getDecorView(), EditText.class, hint);
	}

	/** Types the text key by key where the cursor of the field with this hint stands. */
	private EditText type(String hint, String text) {
		EditText field = field(hint);
		for (char key : text.toCharArray()) {
			// getSelectionEnd is -1 when the field has no cursor, so max clamps it to 0; inserting
			// one key at a time runs the field's text watchers once per keystroke, as typing
			// would.
			field.getText().insert(Math.max(field.getSelectionEnd(), 0), String.valueOf(key));
		}
		idle();
		return field;
	}

	private void backKey() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The box left of the agreement link. */
	private void tickAgreement() {
		View link = find(activity.getWindow().getDecorView(), TextView.class, UiStrings.agreeUserAgreement);
		((ViewGroup) link.getParent()).getChildAt(0).performClick();
	}

	/**
	 * Starts the order, opens the card form, fills in the card and phone, ticks the agreement and
	 * presses next, which leads to the PIN page or the CVN2 page depending on the card.
	 */
	private void fillForm(String card) {
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		type(UiStrings.enterCardNumberHint, card);
		type(UiStrings.enterReservedPhoneHint, PHONE);
		tickAgreement();
		click(UiStrings.next);
	}

	/** Taps the PIN field, which opens the shuffled keypad, and the keys showing the digits. */
	private void typePin(String pin) {
		// A bare ACTION_UP is enough, since PinTouchListener opens the keypad on it.
		field(UiStrings.enterTradePasswordHint).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(keypad.isShowing());
		for (char digit : pin.toCharArray()) {
			// The keys are found by their text, so the keypad's shuffled order does not matter.
			find(keypad.getContentView(), TextView.class, String.valueOf(digit)).performClick();
		}
		idle();
	}

	@Test
	public void cardFormGroupsTheNumberAndPutsEachErrorInADialogThenFocusesItsField() {
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		EditText card = type(UiStrings.enterCardNumberHint, DEBIT);
		assertEquals("6222 0212 3456 7890 128", card.getText().toString());
		// With the first group deleted, the text starts with no space, so 19 digits fit again.
		card.getText().delete(0, 4);
		card.setSelection(card.length());
		type(UiStrings.enterCardNumberHint, "6222");
		// The 15 digits left plus the 4 typed make 19 again, regrouped in fours from the start.
		assertEquals("0212 3456 7890 1286 222", card.getText().toString());
		card.setText("");
		type(UiStrings.enterCardNumberHint, DEBIT);

		// Ten digits is one short, so next shows the phone error.
		EditText phone = type(UiStrings.enterReservedPhoneHint, "1380013800");
		click(UiStrings.next);
		assertEquals(List.of(UiStrings.wrongPhone, UiStrings.confirmButton), dialog());
		click(UiStrings.confirmButton);
		// Closing the dialog gives the focus back to the field that failed.
		assertTrue(phone.isFocused());

		type(UiStrings.enterReservedPhoneHint, "0");
		// Changing only the last digit makes the number fail the form's check while keeping its
		// length.
		card.getText().replace(card.length() - 1, card.length(), "9");
		click(UiStrings.next);
		assertEquals(List.of(UiStrings.wrongCardNumber, UiStrings.confirmButton), dialog());
		click(UiStrings.confirmButton);
		assertTrue(card.isFocused());

		card.getText().replace(card.length() - 1, card.length(), "8");
		click(UiStrings.next);
		// With card and phone valid, the unticked agreement is what stops the form.
		assertEquals(List.of(UiStrings.readAgreementPrompt, UiStrings.confirmButton), dialog());
	}

	@Test
	public void agreementLinkAndTheBackKeyAndLeftButtonLeadBackTheWayTheyCame() {
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		type(UiStrings.enterCardNumberHint, DEBIT);
		click(UiStrings.agreeUserAgreement);
		assertEquals(UiStrings.userAgreementTitle, screen().get(0));
		backKey();
		// The form keeps the number typed before the agreement page opened.
		assertTrue(screen().contains("6222 0212 3456 7890 128"));
		click(UiStrings.backToOrderInfo);
		assertEquals(UiStrings.orderConfirmTitle, screen().get(0));
		click(UiStrings.payNow);
		// From the card form, the back key also returns to the order page.
		backKey();
		assertEquals(UiStrings.orderConfirmTitle, screen().get(0));
	}

	@Test
	public void smsCodeIsSentAndTheButtonCountsDownAndAWrongCodeIsAskedAgain() throws Exception {
		System.setProperty("entryex.limitedAmount", "10000");
		start(orderExtras(ORDER));
		click(UiStrings.payNow);
		type(UiStrings.enterCardNumberHint, DEBIT);
		type(UiStrings.enterReservedPhoneHint, PHONE);
		click(UiStrings.getSmsCode);
		assertEquals(List.of(UiStrings.smsWillBeSentTo, PHONE, UiStrings.pleaseNoteReceive, UiStrings.confirmButton), dialog());
		click(UiStrings.confirmButton);
		// The wait lets the countdown post its first tick; depending on timing, the label reads 60
		// or 59.
		Thread.sleep(200);
		idle();
		String countdown = screen().get(4);
		assertTrue(countdown, countdown.equals("60" + UiStrings.secondsUntilRetry) || countdown.equals("59" + UiStrings.secondsUntilRetry));
		View label = find(activity.getWindow().getDecorView(), TextView.class, countdown);
		// The label sits inside the CountdownButton, which stays disabled while it counts.
		assertFalse(((CountdownButton) label.getParent()).isEnabled());

		String code = System.getProperty("entryex.sms." + PHONE);
		// The wrong code differs from the sent one in its first digit: a code starting with 1 gets
		// 000000, any other code gets 111111.
		EditText codeField = type(UiStrings.enterSmsCodeHint, code.startsWith("1") ? "000000" : "111111");
		tickAgreement();
		click(UiStrings.next);
		assertTrue(dialog().toString(), dialog().contains("The verification code is wrong"));
		click(UiStrings.confirmButton);
		// A wrong code empties the field and focuses it for a second try.
		assertEquals("", codeField.getText().toString());
		assertTrue(codeField.isFocused());
		type(UiStrings.enterSmsCodeHint, code);
		click(UiStrings.next);
		assertEquals(UiStrings.confirmPayment, screen().get(0));
	}

	@Test
	public void lookupTakesADebitCardToThePinPageAndACreditCardToTheCvn2Page() {
		fillForm(DEBIT);
		assertEquals(UiStrings.confirmPayment, screen().get(0));
		assertTrue(screen().contains(UiStrings.debitCardSuffix));
		backKey();
		EditText card = field(UiStrings.enterCardNumberHint);
		card.setText("");
		type(UiStrings.enterCardNumberHint, CREDIT);
		click(UiStrings.next);
		assertEquals(UiStrings.fillCardInfoTitle, screen().get(0));
		assertTrue(screen().contains(UiStrings.creditCardSuffix));

		// The CVN2 picture opens the enlarged one, and a touch anywhere closes it.
		View row = (View) field(UiStrings.enterCvn2Hint).getParent();
		// The CVN2 picture is the ImageView next to the field's row, searched for from the row's
		// parent.
		find((View) row.getParent(), ImageView.class, null).performClick();
		PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(help.isShowing());
		// Touching the popup's root runs PopupTouchInterceptor, whose dismiss triggers
		// PopupDismissListener's refocus.
		help.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(help.isShowing());
		assertTrue(field(UiStrings.enterCvn2Hint).isFocused());
		// Cancel returns to the card form with the credit number still grouped.
		click(UiStrings.cancelButton);
		assertTrue(screen().contains("4111 1111 1111 1111"));
	}

	@Test
	public void keypadDigitsComeBackDecryptedInThePurchase() {
		fillForm(DEBIT);
		// Two digits are too few, so pay shows the password error.
		typePin("80");
		click(UiStrings.pay);
		assertEquals(List.of(UiStrings.wrongPassword, UiStrings.confirmButton), dialog());
		click(UiStrings.confirmButton);

		PaymentModel model = (PaymentModel) activity.getPayData();
		String[] paid = new String[1];
		// The wrapper reads the password when the pay task is handed to the executor, before the
		// task runs, so the test sees what the task is given.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			paid[0] = model.inputInfo.getPassword();
			task.run();
		});
		typePin("802469");
		assertTrue(screen().contains("******"));
		click(UiStrings.pay);
		// The digits typed on the shuffled keys arrive unchanged in the model.
		assertEquals("802469", paid[0]);
		assertTrue(dialog().toString(), dialog().contains("The payment was declined by the pay server"));
	}

	@Test
	public void declinedPurchaseShowsTheAnswerAndItsOperationCodeEndsThePayment() {
		fillForm(CREDIT);
		type(UiStrings.enterCvn2Hint, "123");
		click(UiStrings.confirmButton);
		// With only the CVN2 filled in, no dialog opens; the empty expiry field simply takes the
		// focus.
		assertTrue(dialog().isEmpty());
		assertTrue(field(UiStrings.enterExpiryHint).isFocused());
		type(UiStrings.enterExpiryHint, "1328");
		click(UiStrings.confirmButton);
		// 1328 is refused and 1228 is accepted later, so a first pair above 12 fails.
		assertEquals(List.of(UiStrings.wrongExpiry, UiStrings.confirmButton), dialog());
		click(UiStrings.confirmButton);

		field(UiStrings.enterExpiryHint).setText("");
		type(UiStrings.enterExpiryHint, "1228");
		click(UiStrings.confirmButton);
		assertTrue(dialog().toString(), dialog().contains("The payment was declined by the pay server"));
		click(UiStrings.confirmButton);
		// Pressing OK on the declined message ends the payment with "fail" and finishes the
		// activity.
		assertEquals("fail", payResult());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void approvedPaymentShowsTheResultRemembersTheCardAndReturnsSuccess() {
		fillForm(DEBIT);
		typePin("123456");
		// A static flag that has to be set before pay is pressed.
		entryex.Approval.approved = true;
		click(UiStrings.pay);
		List<String> screen = screen();
		assertEquals(UiStrings.paySuccessTitle, screen.get(0));
		assertTrue(screen.toString(), screen.contains("128.00" + UiStrings.yuanRmb));
		assertTrue(screen.contains("20261216000001"));
		// Only the first four and last four digits of the card are shown.
		assertTrue(screen.contains("6222 **** **** 0128"));
		assertTrue(screen.contains(UiStrings.rememberCardNumber));

		click(UiStrings.backToMerchant);
		// Going back to the merchant stores the card in this preferences file, opened here in
		// private mode (0).
		SharedPreferences cache = activity.getSharedPreferences("union_pay_cache_data.pref", 0);
		assertTrue(cache.getBoolean("hasBindingCard", false));
		assertEquals("DebitCard", cache.getString("cardInfo_type", null));
		assertTrue(cache.getString("cardInfo_uniqueID", "").startsWith("EX"));
		assertEquals("success", payResult());
		assertTrue(activity.isFinishing());
	}
}
