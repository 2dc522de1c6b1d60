/*
 * Vertical view with an optional label above a row. The row holds a numeric code input, which
 * takes all free width, and the get-code button. Every edit enables or disables the listener's
 * confirm button. The get-code button notifies the listener only when no countdown is running.
 * onSmsSent starts a countdown of interval seconds, driven by tick on a main-looper handler.
 * onPaySuccess stops the countdown and disables both controls.
 */
package com.unionpay.mpayui.upview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.uppay.model.LayoutDimens;

import org.json.JSONObject;

/**
 * The SMS code input and its get-code button. smsInfo may carry label, placeholder and name (the
 * member name of the code, "sms" by default); smsConfig may carry interval, the seconds before
 * another code can be asked for (60 by default).
 */
public final class SmsInputView extends LinearLayout {
	private final Context context;
	private final SmsViewListener listener;
	/**
	 * Always bound to the main looper, so ticks run on the UI thread where the button is changed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final EditText codeInput;
	private final TextView codeButton;
	/**
	 * Member name used by getResult; fixed at construction.
	 */
	private final String name;
	private final int interval;
	/**
	 * Seconds left before the button works again; 0 or less lets a tap through.
	 */
	private int countdown = 0;
	/**
	 * Set when the code input gains focus and cleared by hideKeyboard.
	 */
	private boolean inputOpen = false;

	private final Runnable tick = new Runnable() {
		public void run() {
			countDown();
		}
	};

	public SmsInputView(Context context, JSONObject smsInfo, JSONObject smsConfig, SmsViewListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		String codeName = JsonUtils.getString(smsInfo, "name");
		// A name that JsonUtils.getString returns as null falls back to "sms".
		this.name = codeName != null ? codeName : "sms";
		// optInt gives 60 when interval is absent or not a number, and a null smsConfig also gives
		// 60. An interval of 1 or less re-enables the button on the first tick, one second after
		// onSmsSent.
		this.interval = smsConfig != null ? smsConfig.optInt("interval", 60) : 60;
		setOrientation(LinearLayout.VERTICAL);
		setPadding(LayoutDimens.margin, LayoutDimens.margin, LayoutDimens.margin, 0);

		String label = JsonUtils.getString(smsInfo, "label");
		// The label line is left out when the label is null or empty.
		if (label != null && label.length() > 0) {
			TextView labelView = new TextView(context);
			labelView.setTextSize(20.0F);
			labelView.setTextColor(Color.BLACK);
			labelView.setText(label);
			addView(labelView);
		}

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutDimens.inputHeight));

		this.codeInput = new EditText(context);
		this.codeInput.setSingleLine();
		// The numeric input type brings up a number keyboard.
		this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		String hint = JsonUtils.getString(smsInfo, "placeholder");
		// Without a placeholder, the standard code hint is shown.
		this.codeInput.setHint(hint != null ? hint : LanguageStrings.current.smsCodeHint);
		this.codeInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Confirm is enabled only when the trimmed code is not empty, so spaces alone keep
				// it off.
				SmsInputView.this.listener.setConfirmEnabled(getCode().length() != 0);
			}
		});
		this.codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inputOpen = true;
				}
			}
		});
		row.addView(this.codeInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));

		this.codeButton = new TextView(context);
		this.codeButton.setText(LanguageStrings.current.getSmsCode);
		this.codeButton.setTextSize(18.0F);
		this.codeButton.setTextColor(0xff3074ab);
		this.codeButton.setGravity(Gravity.CENTER);
		this.codeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// During a countdown a tap does nothing. Otherwise the listener gets a valid
				// result with an empty value as the code request. The countdown starts only once
				// onSmsSent is called.
				if (countdown <= 0) {
					SmsInputView.this.listener.onSmsResult(new SmsInputResult(true, ""));
				}
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = LayoutDimens.margin;
		row.addView(this.codeButton, params);
	}

	private String getCode() {
		// Null text counts as empty, and surrounding spaces are trimmed.
		return this.codeInput.getText() == null ? "" : this.codeInput.getText().toString().trim();
	}

	/**
	 * The typed code as a member for a request, or the prompt when none is typed.
	 */
	public final SmsInputResult getResult() {
		String code = getCode();
		if (code.length() == 0) {
			// The result that is not valid carries the hint text as its message.
			return new SmsInputResult(false, LanguageStrings.current.smsCodeHint);
		}
		// Example: name "code" and typed " 8823 " give "code":"8823". quote escapes any quotes in
		// either part.
		return new SmsInputResult(true, JSONObject.quote(this.name) + ":" + JSONObject.quote(code));
	}

	/**
	 * Closes the keyboard if the code input has it; true when it did.
	 */
	public final boolean hideKeyboard() {
		// False means no input has opened the keyboard since the last call, so the caller can
		// handle the back key itself.
		if (!this.inputOpen) {
			return false;
		}
		this.inputOpen = false;
		InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService("input_method");
		if (inputManager != null) {
			inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		return true;
	}

	/**
	 * A code was sent: the get-code button waits interval seconds.
	 */
	public final void onSmsSent() {
		this.countdown = this.interval;
		this.codeButton.setEnabled(false);
		this.codeButton.setText(this.countdown + LanguageStrings.current.smsCountdown);
		// A pending tick is removed first, so a second call cannot start a second chain.
		this.handler.removeCallbacks(this.tick);
		this.handler.postDelayed(this.tick, 1000L);
	}

	/**
	 * The payment went through: no more codes are needed.
	 */
	public final void onPaySuccess() {
		// The ticks stop first, so no later tick can re-enable the button. With countdown at 0 and
		// both controls disabled, the view accepts no further input.
		this.handler.removeCallbacks(this.tick);
		this.countdown = 0;
		this.codeButton.setEnabled(false);
		this.codeInput.setEnabled(false);
	}

	final void countDown() {
		// Example: interval 60 shows 60, then 59 one second later, and so on. The tick that brings
		// the count to 0 restores the button, 60 seconds after onSmsSent.
		--this.countdown;
		if (this.countdown > 0) {
			this.codeButton.setText(this.countdown + LanguageStrings.current.smsCountdown);
			this.handler.postDelayed(this.tick, 1000L);
		} else {
			// Clamped to 0, because an interval of 0 or less makes the decrement go below it.
			this.countdown = 0;
			this.codeButton.setEnabled(true);
			this.codeButton.setText(LanguageStrings.current.getSmsCode);
		}
	}
}
