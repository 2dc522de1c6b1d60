/*
 * LinearLayout that wraps one single-line EditText filling the whole box. The setters forward to
 * that EditText, so owners style, fill and read the field through this box.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The text box of a TextInputItem: one EditText whose text is read as a String.
 */
public final class InputBox extends LinearLayout {
	private EditText editText;

	public InputBox(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		this.editText = new EditText(context);
		this.editText.setSingleLine();
		this.editText.setTextSize(18.0F);
		// The EditText's own background is removed, so the background the owner sets on the box is
		// the only frame drawn.
		this.editText.setBackgroundDrawable(null);
		addView(this.editText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public final void setFilter(InputFilter filter) {
		// Replaces every existing filter with this one instead of adding it to them.
		this.editText.setFilters(new InputFilter[] { filter });
	}

	public final void setInputType(int type) {
		this.editText.setInputType(type);
	}

	public final void setHint(CharSequence hint) {
		this.editText.setHint(hint);
	}

	public final void setText(CharSequence text) {
		this.editText.setText(text);
	}

	/**
	 * The text typed, never null.
	 */
	public final String getText() {
		// The text is not trimmed here; TextInputItem.getValue does the trimming.
		return this.editText.getText() == null ? "" : this.editText.getText().toString();
	}

	public final void addTextChangedListener(TextWatcher watcher) {
		this.editText.addTextChangedListener(watcher);
	}

	/**
	 * Replaces any focus listener already on the EditText, because only one is kept.
	 */
	public final void setInputFocusListener(OnFocusChangeListener listener) {
		this.editText.setOnFocusChangeListener(listener);
	}

	public final EditText getEditText() {
		return this.editText;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Focusability follows the enabled state, so a disabled box cannot take focus.
		this.editText.setEnabled(enabled);
		this.editText.setFocusable(enabled);
	}
}
