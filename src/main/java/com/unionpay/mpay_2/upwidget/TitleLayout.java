/*
 * A title bar with vertically centred text on the left edge and an optional icon pinned to the
 * right, both inset by edgeMargin. It sits over a state background that combines the given
 * drawable with an item background. create fixes the title size at 16sp, and setTitle fills in the
 * text later.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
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
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        // The title view's height is fixed at itemHeight and its width wraps the text;
        // CENTER_VERTICAL gravity keeps the label centred within that height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutDimens.itemHeight);
        params.leftMargin = LayoutDimens.edgeMargin;
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        addView(this.titleView, params);
        if (icon != null) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundDrawable(icon);
            // A new params object is created rather than reused, because the title view keeps the
            // object it was already added with.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = LayoutDimens.edgeMargin;
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            addView(imageView, params);
        }
        // Which of the two drawables is shown for each view state is decided by
        // DrawableUtils.createStateBackground.
        setBackgroundDrawable(DrawableUtils.createStateBackground(background, DrawableUtils.createItemBackground(false)));
    }

    public static TitleLayout create(Context context, Drawable background, Drawable icon) {
        TitleLayout titleLayout = new TitleLayout(context, background, icon);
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
