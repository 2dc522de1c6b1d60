/*
 * A horizontal row of an optional fixed-size icon followed by a text view; links and check rows
 * use it for their text. create builds the views, then applies a 16sp size and a two-colour state
 * list. Later calls such as applyTextColor or setDefaultColor replace that colour. Every setter
 * works on the single text view and does nothing if it is absent.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.utils.DrawableUtils;

public final class IconTextLayout extends LinearLayout {
    private Context context;
    private TextView textView;

    /**
     * With a null icon, no ImageView is added and the text gets no left margin, so it starts at
     * the row's left edge. With an icon, the text is offset by LayoutDimens.iconTextGap.
     */
    private IconTextLayout(Context context, Drawable icon) {
        super(context);
        this.context = null;
        this.textView = null;
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        if (icon != null) {
            ImageView imageView = new ImageView(context);
            // The icon is set as a background, so it is stretched to fill the iconSize square
            // rather than scaled by the image view.
            imageView.setBackgroundDrawable(icon);
            LayoutParams iconParams = new LayoutParams(LayoutDimens.iconSize, LayoutDimens.iconSize);
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            addView(imageView, iconParams);
        }
        this.textView = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        if (icon != null) {
            textParams.leftMargin = LayoutDimens.iconTextGap;
        }
        addView(this.textView, textParams);
    }

    public static IconTextLayout create(Context context, Drawable icon) {
        IconTextLayout iconTextLayout = new IconTextLayout(context, icon);
        iconTextLayout.applyTextSize();
        // The colour state list is built from two fixed values by DrawableUtils, and which state
        // shows which colour is decided by that helper.
        iconTextLayout.applyTextColor(DrawableUtils.createColorStateList(-16758391, Color.RED));
        return iconTextLayout;
    }

    public final void applyTextSize() {
        if (this.textView != null) {
            this.textView.setTextSize(16.0f);
        }
    }

    public final void applyTextColor(ColorStateList textColor) {
        if (this.textView != null) {
            this.textView.setTextColor(textColor);
        }
    }

    public final void applyTypeface(Typeface face) {
        if (this.textView != null) {
            // The italic style is always applied on top of the given face.
            this.textView.setTypeface(face, Typeface.ITALIC);
        }
    }

    public final void applyText(CharSequence text) {
        if (this.textView != null) {
            this.textView.setText(text);
        }
    }

    /**
     * Html.fromHtml turns tags such as <u> into styled spans before the text is set.
     */
    public final void setHtmlText(String html) {
        applyText(Html.fromHtml(html));
    }

    public final void setDefaultColor() {
        if (this.textView != null) {
            // A single plain colour replaces any state list, so per-state colouring is lost after
            // this call.
            this.textView.setTextColor(-16758391);
        }
    }

    // Clicks go to the text only, not to the whole layout
    @Override
    public final void setOnClickListener(OnClickListener onClickListener) {
        if (this.textView != null) {
            this.textView.setOnClickListener(onClickListener);
        }
    }
}
