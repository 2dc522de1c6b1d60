/*
 * Single-line TextView for a header title. The paint draws it fake-bold, so no bold typeface is
 * needed.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 页面标题：居中显示在页面头部的白色粗体文字。
 */
public final class TitleView extends TextView {

	public TitleView(Context context, String title) {
		super(context);
		setText(title);
		setTextSize(22.0F);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setSingleLine();
		getPaint().setFakeBoldText(true);
	}
}
