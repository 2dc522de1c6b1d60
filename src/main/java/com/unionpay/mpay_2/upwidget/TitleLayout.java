package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.utils.DrawableUtils;

public final class TitleLayout extends RelativeLayout {
    private TextView titleView;

    private TitleLayout(Context context, Drawable background, Drawable icon) {
        super(context);
        this.titleView = null;
        this.titleView = new TextView(context);
        this.titleView.setGravity(16);
        LayoutParams lp = new LayoutParams(-2, LayoutDimens.itemHeight);
        lp.leftMargin = LayoutDimens.edgeMargin;
        lp.addRule(15, -1);
        lp.addRule(9, -1);
        addView(this.titleView, lp);
        if (icon != null) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundDrawable(icon);
            lp = new LayoutParams(-2, -2);
            lp.rightMargin = LayoutDimens.edgeMargin;
            lp.addRule(15, -1);
            lp.addRule(11, -1);
            addView(imageView, lp);
        }
        setBackgroundDrawable(DrawableUtils.createStateBackground(background, DrawableUtils.createItemBackground(false)));
    }

    public static TitleLayout create(Context con, Drawable background, Drawable icon) {
        TitleLayout titleLayout = new TitleLayout(con, background, icon);
        titleLayout.setTitleSize(16.0f);
        return titleLayout;
    }

    public final void setTitleSize(float size) {
        if (this.titleView != null) {
            this.titleView.setTextSize(size);
        }
    }

    public final void setTitle(CharSequence title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }
}
