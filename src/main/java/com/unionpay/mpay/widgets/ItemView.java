/*
 * Horizontal row for an item. The label sits on the left at its natural width, and the value is
 * right-aligned in the rest of the row, with small padding above and below.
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
 * 订单信息中的一行：左侧为字段名（label），右侧为字段值（value）。
 */
public final class ItemView extends LinearLayout {

	public ItemView(Context context, JSONObject item) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(LayoutDimens.padding, LayoutDimens.marginSmall, LayoutDimens.padding,
				LayoutDimens.marginSmall);

		TextView label = new TextView(context);
		label.setTextSize(18.0F);
		label.setTextColor(0xff666666);
		label.setText(JsonUtils.getString(item, "label"));
		addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView value = new TextView(context);
		value.setTextSize(18.0F);
		value.setTextColor(Color.BLACK);
		value.setGravity(Gravity.RIGHT);
		value.setText(JsonUtils.getString(item, "value"));
		// Zero width with weight 1 makes the value take all space after the label. The left margin
		// keeps a gap between them when the value is long.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		params.leftMargin = LayoutDimens.margin;
		addView(value, params);
	}
}
