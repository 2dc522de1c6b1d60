/*
 * Three constructors give a bare label, a text-only label, or a label with size, colour and text;
 * applyStyle sets colour and gravity after construction, so calling it on a label from the third
 * constructor replaces that colour.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

/**
 * 单行文本标签：字号（按屏幕密度调整）、颜色、文本
 */
public final class TextLabel extends TextView {

    public TextLabel(Context context) {
        super(context);
    }

    public TextLabel(Context context, String text) {
        super(context);
        setText(text);
    }

    /**
     * The size is given unscaled, as the other labels' sizes in UiStrings are, and is adjusted
     * for the screen's density here.
     */
    public TextLabel(Context context, int textSize, int textColor, String text) {
        super(context);
        // setTextSize with a plain number takes scaled pixels, so the adjusted size also follows
        // the user's font scale.
        setTextSize(ScreenAdapter.adjustForDensity(textSize));
        setTextColor(textColor);
        setText(text);
    }

    /**
     * The default look of a label built from its text alone: normal text colour, vertically
     * centred.
     */
    public final void applyStyle() {
        setTextColor(UiStrings.colorNormalText);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
