/*
 * Shows a value, optionally under a name. details[1] is always drawn as grey text at size 15. When
 * details[0] is non-null, it is drawn as black text at size 18 with the value placed below it. The
 * array must hold at least two elements.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.ScreenAdapter;

/**
 * 标签取值对
 */
public final class LabelValueView extends RelativeLayout {
	public LabelValueView(Context context, String[] details) {
		super(context);
		TextLabel value = new TextLabel(context, 15, Color.rgb(
				137, 137, 137), details[1]);
		LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		valueParams.leftMargin = ScreenAdapter.scaleWidth(10);
		valueParams.rightMargin = ScreenAdapter.scaleWidth(10);

		// With no name, the value is the only child and keeps the same 10-unit side margins.
		if (details[0] == null) {
			addView(value, valueParams);
		} else {
			TextLabel name = new TextLabel(context, 18,
					Color.BLACK, details[0]);
			// The value's BELOW rule refers to 10001, so the two ids must match.
			name.setId(10001);
			LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			nameParams.leftMargin = ScreenAdapter.scaleWidth(10);
			addView(name, nameParams);

			LayoutParams valueBelowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			valueBelowParams.leftMargin = ScreenAdapter.scaleWidth(10);
			valueBelowParams.rightMargin = ScreenAdapter.scaleWidth(10);
			valueBelowParams.addRule(RelativeLayout.BELOW, 10001);
			addView(value, valueBelowParams);
		}
	}
}
