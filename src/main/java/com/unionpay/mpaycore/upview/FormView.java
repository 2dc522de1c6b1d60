/*
 * Builds a vertical form from field descriptors and tracks whether every field has a value, so the
 * page's confirm button can be enabled. It also collects the values as JSON members. All text
 * inputs share one watcher, which rechecks the fill state after every edit. They also share one
 * focus listener, which marks the keyboard as open for dismissInput. The get-code button, the
 * countdown and the tick runnable all share countdown and handler. updateFields cancels any
 * running countdown before it rebuilds the items.
 */
package com.unionpay.mpaycore.upview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.ExpiryDateInput;
import com.unionpay.mpay.widgets.FormItemView;
import com.unionpay.mpay.widgets.IdTypeSpinner;
import com.unionpay.mpay.widgets.NonEmptyInput;
import com.unionpay.mpay.widgets.TextInputItem;
import com.unionpay.uppay.model.LayoutDimens;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A form built from the server's field descriptors ({label, placeholder, tip, name, value, type,
 * regexp, readonly}): type "expire" gives an ExpiryDateInput, "cert_type" an IdTypeSpinner, any
 * other type a NonEmptyInput. A field of type "sms" also gets a get-code button, which hands the
 * other fields' values to FormCallback.onFormSubmit; onRequestSent then counts down before the
 * next code can be asked for.
 */
public final class FormView extends LinearLayout {
	/**
	 * Length of the countdown in seconds. The button shows the remaining count followed by
	 * smsCountdown.
	 */
	private static final int SMS_INTERVAL = 60;

	private final Context context;
	/**
	 * Runs the countdown ticks; the main looper is used when no handler is passed in.
	 */
	private final Handler handler;
	private final FormCallback callback;
	/**
	 * Items in build order. collect and isFilled visit them in this order, which is also the order
	 * of members in the result.
	 */
	private final ArrayList<FormItemView> items = new ArrayList<FormItemView>();
	/**
	 * The first field of type "sms"; collect leaves it out when a code is requested.
	 */
	private FormItemView smsItem = null;
	private TextView smsButton = null;
	/**
	 * Seconds left before another code may be requested; 0 means a tap on the button is accepted.
	 */
	private int countdown = 0;
	// True once an input got the focus (the keyboard is up), until dismissInput closes it.
	private boolean inputOpen = false;

	private final TextWatcher watcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// Every edit rechecks whether all fields are filled and passes the answer to the callback.
		public void afterTextChanged(Editable s) {
			updateButton();
		}
	};

	private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus is recorded. Losing focus leaves inputOpen set until dismissInput
			// clears it.
			if (hasFocus) {
				inputOpen = true;
			}
		}
	};

	private final Runnable tick = new Runnable() {
		public void run() {
			countDown();
		}
	};

	public FormView(Context context, JSONArray fields, FormCallback callback) {
		this(context, fields, null, callback);
	}

	public FormView(Context context, JSONArray fields, Handler handler, FormCallback callback) {
		super(context);
		this.context = context;
		this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
		this.callback = callback;
		setOrientation(LinearLayout.VERTICAL);
		buildItems(fields);
		// The page's button does not exist yet while the page builds this form, so the first
		// update runs once the form is shown.
		post(new Runnable() {
			public void run() {
				updateButton();
			}
		});
	}

	private void buildItems(JSONArray fields) {
		// A null array builds no items, so the form stays empty and isFilled returns true.
		if (fields == null) {
			return;
		}
		for (int i = 0; i < fields.length(); ++i) {
			JSONObject field = fields.optJSONObject(i);
			String type = JsonUtils.getString(field, "type");
			// Fields without a type get no view.
			if (type == null) {
				continue;
			}
			FormItemView item;
			// Type names are matched ignoring case, so "Expire" or "CERT_TYPE" also match.
			if (type.equalsIgnoreCase("expire")) {
				item = new ExpiryDateInput(this.context, getId(), field);
			} else if (type.equalsIgnoreCase("cert_type")) {
				item = new IdTypeSpinner(this.context, getId(), field);
			} else {
				// Any other type, "sms" included, becomes a NonEmptyInput.
				item = new NonEmptyInput(this.context, getId(), field);
			}
			// Items that are not TextInputItem get no watcher, so their changes do not trigger
			// updateButton.
			if (item instanceof TextInputItem) {
				((TextInputItem) item).getInputView().addTextChangedListener(this.watcher);
				((TextInputItem) item).getInputView().setInputFocusListener(this.focusListener);
			}
			this.items.add(item);
			addView(item);

			// Only the first "sms" field gets a get-code button; later ones stay plain inputs.
			if (type.equalsIgnoreCase("sms") && this.smsItem == null) {
				this.smsItem = item;
				this.smsButton = new TextView(this.context);
				this.smsButton.setText(LanguageStrings.current.getSmsCode);
				this.smsButton.setTextSize(18.0F);
				this.smsButton.setTextColor(0xff3074ab);
				this.smsButton.setGravity(Gravity.CENTER);
				this.smsButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						requestCode();
					}
				});
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LayoutDimens.buttonHeight);
				params.gravity = Gravity.RIGHT;
				// The button is added right after the sms field and aligned to the right.
				addView(this.smsButton, params);
			}
		}
	}

	private void requestCode() {
		// A tap during the countdown is ignored.
		if (this.countdown > 0) {
			return;
		}
		// The sms field is left out, since the code is what is being requested. If another field
		// is not valid, the callback gets the error message instead of values.
		this.callback.onFormSubmit(collect(false));
	}

	/**
	 * The values of every field, or the message for the first field that is not valid.
	 */
	public final FormResult getResult() {
		return collect(true);
	}

	/**
	 * Stops at the first item that is not valid. Valid items without a name are skipped. Example:
	 * fields named pan and phone holding 6222 and 138 give "pan":"6222","phone":"138", with no
	 * braces, ready for the caller to place inside a request.
	 */
	private FormResult collect(boolean withSms) {
		StringBuilder values = new StringBuilder();
		for (FormItemView item : this.items) {
			if (!withSms && item == this.smsItem) {
				continue;
			}
			if (!item.isValid()) {
				String label = item.getLabel();
				if (label == null || label.length() == 0) {
					label = item.getPlaceholder();
				}
				// The label falls back to the placeholder when the label is null or empty. If both
				// are missing, only the prefix is shown.
				return new FormResult(false, LanguageStrings.current.inputErrorPrefix + (label == null ? "" : label));
			}
			if (item.getName() == null) {
				continue;
			}
			// A comma goes only between members, never before the first.
			if (values.length() > 0) {
				values.append(',');
			}
			// JSONObject.quote escapes quotes and backslashes, so a value such as a"b still gives
			// valid JSON.
			values.append(JSONObject.quote(item.getName())).append(':').append(JSONObject.quote(item.getValue()));
		}
		return new FormResult(true, values.toString());
	}

	/**
	 * A null or empty value in any item, the sms field and read-only items included, counts as not
	 * filled.
	 */
	private boolean isFilled() {
		for (FormItemView item : this.items) {
			String value = item.getValue();
			if (value == null || value.length() == 0) {
				return false;
			}
		}
		return true;
	}

	final void updateButton() {
		this.callback.setButtonEnabled(isFilled());
	}

	/**
	 * Closes the keyboard if an input has it. Returns true when it did, so a back key press only
	 * closes the input.
	 */
	public final boolean dismissInput() {
		// Returns false without touching the keyboard when no input has gained focus since the
		// last call.
		if (!this.inputOpen) {
			return false;
		}
		this.inputOpen = false;
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE. Hiding by this view's
		// window token closes whichever input in that window holds the keyboard.
		InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService("input_method");
		if (inputManager != null) {
			inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		return true;
	}

	/**
	 * Empties every editable input.
	 */
	public final void clear() {
		for (FormItemView item : this.items) {
			// Disabled inputs, such as read-only ones, keep their values. Each input that is
			// emptied fires the watcher, which updates the button.
			if (item instanceof TextInputItem && ((TextInputItem) item).getInputView().isEnabled()) {
				((TextInputItem) item).getInputView().setText("");
			}
		}
	}

	/**
	 * Rebuilds the form from the fields of a newly selected card; null keeps the form as it is.
	 */
	public final void updateFields(JSONArray fields) {
		if (fields == null) {
			return;
		}
		// The pending tick is removed and the countdown reset, because the old get-code button is
		// about to be dropped.
		this.handler.removeCallbacks(this.tick);
		this.countdown = 0;
		removeAllViews();
		this.items.clear();
		this.smsItem = null;
		this.smsButton = null;
		buildItems(fields);
		// Here the button state is updated at once instead of being posted as the constructor
		// does.
		updateButton();
	}

	/**
	 * The code was sent: the get-code button waits SMS_INTERVAL seconds.
	 */
	public final void onRequestSent() {
		// Without an sms field there is no button to count down, so nothing happens.
		if (this.smsButton == null) {
			return;
		}
		this.countdown = SMS_INTERVAL;
		this.smsButton.setEnabled(false);
		this.smsButton.setText(this.countdown + LanguageStrings.current.smsCountdown);
		// Any earlier tick is removed first, so two chains cannot both run and count twice per
		// second.
		this.handler.removeCallbacks(this.tick);
		this.handler.postDelayed(this.tick, 1000L);
	}

	final void countDown() {
		// Does nothing when there is no get-code button.
		if (this.smsButton == null) {
			return;
		}
		// Example: from 60, each tick lowers the count by one and posts the next tick. The tick
		// that reaches 0 re-enables the button and restores its text, 60 seconds after
		// onRequestSent.
		--this.countdown;
		if (this.countdown > 0) {
			this.smsButton.setText(this.countdown + LanguageStrings.current.smsCountdown);
			this.handler.postDelayed(this.tick, 1000L);
		} else {
			// Reset to exactly 0 so requestCode accepts taps again.
			this.countdown = 0;
			this.smsButton.setEnabled(true);
			this.smsButton.setText(LanguageStrings.current.getSmsCode);
		}
	}
}
