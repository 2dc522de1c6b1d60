/*
 * Horizontal row for one card. The label sits on the left in a fixed width of half the given row
 * width minus the padding. The value fills the remaining space on the right, right-aligned.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.uppay.model.LayoutDimens;

import org.json.JSONObject;

/**
 * 银行卡列表中的一行：左侧为卡名（label，占一半宽度），右侧为说明（value）。
 */
public final class CardItemView extends LinearLayout {

	public CardItemView(Context context, int width, JSONObject card) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(LayoutDimens.padding, 0, LayoutDimens.padding, 0);

		TextView name = new TextView(context);
		name.setTextSize(18.0F);
		name.setTextColor(Color.BLACK);
		name.setText(JsonUtils.getString(card, "label"));
		// Example: width 720 and padding 20 give a label 340 wide. The row's padding on both sides
		// also takes from the space left for the value.
		addView(name, new LinearLayout.LayoutParams(width / 2 - LayoutDimens.padding,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView desc = new TextView(context);
		desc.setTextSize(16.0F);
		desc.setTextColor(0xff666666);
		desc.setGravity(Gravity.RIGHT);
		desc.setText(JsonUtils.getString(card, "value"));
		// Zero width with weight 1 lets the value fill whatever the label leaves.
		addView(desc, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
	}
}
