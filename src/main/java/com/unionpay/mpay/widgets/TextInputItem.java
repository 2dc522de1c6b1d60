/*
 * Base for form fields that are typed into. The constructor builds an InputBox from the field's
 * placeholder and default value and disables it for read-only fields. It then centers the box
 * vertically in inputContainer at the standard input height.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.uppay.model.LayoutDimens;

import org.json.JSONObject;

/**
 * 文本输入字段：输入框显示默认值和灰色提示文字，背景为drawableId对应的图片。
 */
public abstract class TextInputItem extends FormItemView {

	/**
	 * 输入框
	 */
	protected InputBox inputView = null;

	/**
	 * 所在表单的id
	 */
	protected int parentId = 0;

	public TextInputItem(Context context, int parentId, JSONObject data, int drawableId) {
		super(context, data);
		this.parentId = parentId;

		this.inputView = new InputBox(this.context);
		this.inputView.setHint(getPlaceholder());
		// A null default leaves the box empty, so the placeholder hint shows.
		if (getDefaultValue() != null) {
			this.inputView.setText(getDefaultValue());
		}
		this.inputView.setBackgroundDrawable(ResourceManager.getInstance(this.context).getDrawable(drawableId));
		// A read-only item shows its value and cannot be edited.
		if (this.readOnly) {
			this.inputView.setEnabled(false);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, LayoutDimens.inputHeight);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		this.inputContainer.addView(this.inputView, params);
	}

	/**
	 * 输入框中的文字（去掉首尾空白）。
	 */
	@Override
	public String getValue() {
		// Example: "  6222 " returns "6222". An empty box returns "", which FormView.isFilled
		// counts as not filled.
		return this.inputView.getText().trim();
	}

	@Override
	public boolean isSelectable() {
		// Text items are typed into, not chosen from a list.
		return false;
	}

	public final InputBox getInputView() {
		return this.inputView;
	}
}
