package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.utils.DrawableUtils;

public final class IconTextLayout extends LinearLayout {
    private Context context;
    private TextView textView;

    private IconTextLayout(Context con, Drawable icon) {
        super(con);
        this.context = null;
        this.textView = null;
        this.context = con;
        setOrientation(0);
        Context context = this.context;
        if (icon != null) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundDrawable(icon);
            LayoutParams lp = new LayoutParams(LayoutDimens.iconSize, LayoutDimens.iconSize);
            lp.gravity = 16;
            addView(imageView, lp);
        }
        this.textView = new TextView(context);
        LayoutParams textLp = new LayoutParams(-2, -2);
        textLp.gravity = 16;
        if (icon != null) {
            textLp.leftMargin = LayoutDimens.iconTextGap;
        }
        addView(this.textView, textLp);
    }

    public static IconTextLayout create(Context con, Drawable icon) {
        IconTextLayout iconTextLayout = new IconTextLayout(con, icon);
        iconTextLayout.applyTextSize();
        iconTextLayout.applyTextColor(DrawableUtils.createColorStateList(-16758391, -65536));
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
            this.textView.setTypeface(face, 2);
        }
    }

    public final void applyText(CharSequence text) {
        if (this.textView != null) {
            this.textView.setText(text);
        }
    }

    public final void setHtmlText(String html) {
        applyText(Html.fromHtml(html));
    }

    public final void setDefaultColor() {
        if (this.textView != null) {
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
