/*
 * Starts PayActivity from a bundle of extras, runs the main looper until idle, and reads the
 * visible texts of the activity or of the latest showing dialog. AsyncTask work runs inline, so
 * what the activity hands off completes in the same idle. The entryex.* system properties and the
 * approval flag are reset after every test so that no setting leaks into the next one. Subclasses
 * override front() to read another activity's screen.
 */
package com.unionpay.uppay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts PayActivity the way a merchant app does and reads what the payer sees. */
public abstract class PayTestSupport {

	/**
	 * The default order: a purchase of 12800 in currency 156 with a merchant, a terminal and a
	 * signature. Tests use it whole or change its type.
	 */
	public static final String ORDER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp>"
			+ "<transaction type=\"Purchase.MARsp\"><submitTime>20261216103000</submitTime>"
			+ "<order id=\"20261216000001\">Coffee</order><transAmount currency=\"156\">12800</transAmount>"
			+ "<terminal id=\"T0000001\"/><merchant country=\"156\" id=\"898000000000001\" name=\"Example Shop\"/>"
			+ "</transaction><senderSignature>c2ln</senderSignature></upomp>";

	protected ActivityController<PayActivity> controller;
	protected PayActivity activity;

	@Before
	public void runTasksInline() {
		// Every AsyncTask's background work runs at once on the calling thread. What it posts back
		// runs on the next idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void clearSettings() {
		entryex.Approval.approved = false;
		// System properties last for the whole JVM, so any entryex. key a test set would otherwise
		// reach later tests.
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("entryex.")) {
				System.clearProperty(key);
			}
		}
	}

	/**
	 * SysProvide and SpId go next to paydata. Tests remove one of them to make an invalid order.
	 */
	protected static Bundle orderExtras(String paydata) {
		Bundle extras = new Bundle();
		extras.putString("paydata", paydata);
		extras.putString("SysProvide", "00");
		extras.putString("SpId", "0001");
		return extras;
	}

	protected PayActivity start(Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		intent.putExtras(extras);
		// setup() takes the activity through create, start, resume and visible. idle() then runs
		// what it posted.
		controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper as if the milliseconds had passed on its clock. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The activity whose screen screen() and click() read: PayActivity unless a test says another. */
	protected Activity front() {
		return activity;
	}

	/** The texts on the screen, in the order they stand. */
	protected List<String> screen() {
		List<String> texts = new ArrayList<String>();
		collect(front().getWindow().getDecorView(), texts);
		return texts;
	}

	/** The texts of the dialog that shows, or an empty list. */
	protected static List<String> dialog() {
		List<String> texts = new ArrayList<String>();
		// Only the most recent dialog is read; an older one still showing behind it is ignored.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view skips its whole subtree, and empty texts are not collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Clicks the shown view whose text is the given one, on the dialog if one shows. */
	protected void click(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog takes the click instead of the screen under it.
		View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no view shows " + text + " in " + (dialog != null && dialog.isShowing() ? dialog() : screen()));
		}
		// A tap on a text that takes no clicks reaches the row around it, as a finger's would.
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		// The climb stops at the window root, whose parent is not a View, and clicks that root
		// even if it is not clickable.
		view.performClick();
		idle();
	}

	/**
	 * Returns the first visible exact match, searching depth first in child order.
	 */
	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The pay_result PayActivity returned to the merchant. */
	protected String payResult() {
		Intent result = shadowOf(activity).getResultIntent();
		// Returns null when the activity never set a result intent.
		return result == null ? null : result.getStringExtra("pay_result");
	}
}
