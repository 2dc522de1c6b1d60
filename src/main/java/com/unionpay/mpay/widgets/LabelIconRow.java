/*
 * Builds a fixed-height coloured header row with white 20sp text pinned to the right and an icon
 * pinned to the left, both centred vertically. Heights, margins and the icon size come from the
 * shared LayoutDimens values, and the icon drawable comes from ResourceManager by the number 1034.
 * All layout work happens in the constructor.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 带图标的标签
 */
public final class LabelIconRow extends RelativeLayout {

    private TextView label = null;

    private int rowHeight = 0;

    private Context context = null;

    /**
     * Builds a fixed-height row of LayoutDimens.rowHeight. The text sits at the right edge with
     * LayoutDimens.margin, and the icon sits at the left edge with LayoutDimens.padding. Both are centred
     * vertically.
     */
    public LabelIconRow(Context context, String labelText) {
        super(context);
        this.context = context;

        // rowHeight is read once and used both for the row's own height and for the text's height,
        // so the text spans the full row.
        this.rowHeight = com.unionpay.uppay.model.LayoutDimens.rowHeight;

        this.setLayoutParams(new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT, this.rowHeight));
        this.setBackgroundColor(-15171651);

        // 右侧的标签文字
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
        params.addRule(RelativeLayout.CENTER_VERTICAL,
            RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
            RelativeLayout.TRUE);
        params.rightMargin = com.unionpay.uppay.model.LayoutDimens.margin;
        // Because the text view is as tall as the row, CENTER_VERTICAL gravity centres the text
        // lines within the row and not just the view within its parent.
        TextView text = new TextView(this.context);
        text.setTextSize(20.0F);
        text.setTextColor(Color.WHITE);
        text.setText(labelText);
        text.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(text, params);

        // 左侧的图标
        int padding = com.unionpay.uppay.model.LayoutDimens.padding;

        // The icon has a fixed size of LayoutDimens.iconWidth by LayoutDimens.iconHeight.
        params =
            new RelativeLayout.LayoutParams(com.unionpay.uppay.model.LayoutDimens.iconWidth,
                com.unionpay.uppay.model.LayoutDimens.iconHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
            RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL,
            RelativeLayout.TRUE);
        params.leftMargin = padding;

        com.unionpay.mpay.resource.ResourceManager resources =
            com.unionpay.mpay.resource.ResourceManager.getInstance(this.context);
        Drawable icon = resources.getDrawable(1034);
        ImageView iconView = new ImageView(this.context);
        // The drawable is set as the background, so it is stretched to the fixed iconWidth by
        // iconHeight size instead of keeping its own size.
        iconView.setBackgroundDrawable(icon);

        this.addView(iconView, params);
    }
}
