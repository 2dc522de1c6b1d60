// A merchant app's part for a token order, played under Robolectric: it starts the pay-server
// stand-in (stubs/java/payserver/PayServer.java), starts PayActivity with the token as paydata,
// follows PayActivity's launch into PayActivityEx and prints each screen; for a user with cards it
// asks for the SMS code, types what the phone received and pays (the stand-in declines it),
// agrees to the result or, declined, goes back, and prints the pay_result PayActivity passes to
// the merchant.
// Run: mvn -q test -Dtest=TokenExample -Dsurefire.failIfNoSpecifiedTests=false -Dtoken=alice-12800
// (tokens: alice-<amount in fen> has cards, bob has none; see the server's file top)
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.PayActivityEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class TokenExample {
	/**
	 * Set once PayActivityEx is built; settle, print and click all read it, so they work only
	 * after that.
	 */
	private PayActivityEx payEx;

	@Test
	public void run() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// RequestEngine reads uppay.payServer on every request, so the address must be set before
		// PayActivityEx sends its first request.
		PayServer server = new PayServer().start();
		System.setProperty("uppay.payServer", server.url());
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
			intent.putExtra("reqOriginalId", 2);
			intent.putExtra("paydata", System.getProperty("token", "alice-12800"));
			intent.putExtra("appID", "example-shop");
			PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
			// Building PayActivity launches PayActivityEx for a result; this returns the Intent
			// and request code of that launch.
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			System.out.println("== PayActivity started " + started.intent.getComponent().getClassName() + " for result " + started.requestCode + " ==");
			// Built from the very Intent PayActivity launched, so PayActivityEx gets the extras
			// PayActivity passed on.
			payEx = Robolectric.buildActivity(PayActivityEx.class, started.intent).setup().get();
			settle();
			print();
			// click returns false when the text is absent; with no SMS button on screen, the next
			// button is tapped instead.
			if (click("获取验证码")) {
				EditText code = findInput(payEx.getWindow().getDecorView(), "请输入短信验证码");
				// Reads the phone number typed into its field and asks the server for the code it
				// sent to that number.
				code.setText(server.sms(findInput(payEx.getWindow().getDecorView(), "请输入预留手机号").getText().toString()));
				click("确定");
				print();
				// When agreeText is not on screen, the payment was declined: the dialog is
				// dismissed and back is pressed.
				if (!click("同意")) {
					ShadowDialog.getLatestDialog().dismiss();
					System.out.println("-- back");
					payEx.onBackPressed();
				}
			} else {
				click("下一步");
				print();
			}
			// Only a finishing PayActivityEx has a result; its result Intent is handed to
			// PayActivity as if it came back with RESULT_OK.
			if (payEx.isFinishing()) {
				shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(payEx).getResultIntent());
				System.out.println("== pay_result to the merchant: " + shadowOf(activity).getResultIntent().getStringExtra("pay_result") + " ==");
			}
		} finally {
			// In finally, so the server stops and the address is cleared even when a step throws.
			server.stop();
			System.clearProperty("uppay.payServer");
		}
	}

	// The main looper's clock goes 100 ms on each turn, so the waits before status queries pass.
	private void settle() throws Exception {
		// At most 500 turns, or 50 s of looper time. The method returns without error even if no
		// page ever settles.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (payEx.getCurrentPage() != null && !payEx.loadingView.isShowing()) {
				return;
			}
			// The request threads run on real time, so a short real sleep gives their replies a
			// chance to be posted before the next turn.
			Thread.sleep(10);
		}
	}

	private void print() {
		System.out.println("== screen ==");
		PayExample.print(payEx.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog ==");
			PayExample.print(dialog.getWindow().getDecorView());
		}
	}

	/** Taps the shown text (its row if the text takes no taps) and waits for the answer; false if none shows. */
	private boolean click(String text) throws Exception {
		View view = find(payEx.getWindow().getDecorView(), text);
		if (view == null) {
			return false;
		}
		// Climbs to the nearest clickable ancestor; if none is found, the tap goes to the root
		// view.
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		System.out.println("-- tap " + text);
		view.performClick();
		settle();
		return true;
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// EditTexts are excluded, so typed text never matches; the first match in depth-first
		// order wins.
		if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static EditText findInput(View view, String hint) {
		// String.valueOf turns a missing hint into "null", so a field without a hint never matches
		// a real hint. Unlike find, hidden views are also searched.
		if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = findInput(((ViewGroup) view).getChildAt(i), hint);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
