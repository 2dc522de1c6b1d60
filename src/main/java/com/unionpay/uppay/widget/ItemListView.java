package com.unionpay.uppay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

/**
 * 定制的用于显示数组的widget
 */
public final class ItemListView extends RelativeLayout {
    /** 标题 */
    private String title;

    /** 内容 */
    String[] items;

    private int sidePadding = 0;
    private int gap = 0;
    private int columnWidth;

    ViewGroup itemsLayout;

    public ItemListView(Context context, String title, String[] items) {
        super(context);
        this.title = title;
        this.items = items;

        sidePadding = ScreenAdapter.scaleWidth(30);
        gap = ScreenAdapter.scaleWidth(50);

        // The context must be an Activity; both the screen width lookup and the expand listener
        // depend on it.
        Activity host = (Activity) context;
        int dw = DeviceInfo.getScreenWidth(host);

        // Splits the screen into two columns after both side paddings, the gap between columns and
        // a further 20 scaled units. With a scale of 1 and a 720 px screen: (720 - 60 - 50 - 20) /
        // 2 = 295.
        columnWidth = (dw - sidePadding * 2 - gap
                - ScreenAdapter.scaleWidth(20)) / 2;

        LabelValueView2 titleB = new LabelValueView2(
                context, 18, Color.BLACK, this.title);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleLp.leftMargin = ScreenAdapter.scaleWidth(20);
        // Ids in this view: 10030 is the title, 10031 is the items layout, and 10015 + i is item
        // i.
        titleB.setId(10030);
        addView(titleB, titleLp);

        if (this.items != null) {
            RelativeLayout itemLayout = new RelativeLayout(context);
            LayoutParams itemLp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            itemLp.addRule(RelativeLayout.BELOW, 10030);
            itemLp.topMargin = ScreenAdapter.scaleHeight(10);
            addView(itemLayout, itemLp);

            // At most 5 items are shown at first; the rest appear only after the "more" link is
            // clicked.
            int maxItems = Math.min(this.items.length, 5);

            itemsLayout = createItemsLayout(maxItems, context);
            itemLayout.addView(itemsLayout);

            if (this.items.length > maxItems) {
                Button moreItem = new Button(context);
                moreItem.setText(UiStrings.more);
                moreItem.setTextSize(ScreenAdapter.adjustForDensity(16));
                moreItem.setBackgroundColor(Color.TRANSPARENT);
                moreItem.setTextColor(DrawableCache.getColorStateList(
                        new int[]{0xff126baa, 0xffff0000}));
                moreItem.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                LayoutParams moreItemLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // 10031 is the id createItemsLayout gives the items layout, so the link sits under
                // the list.
                moreItemLp.addRule(RelativeLayout.BELOW, 10031);
                // A negative margin pulls the link up, closer to the last item.
                moreItemLp.topMargin = ScreenAdapter.scaleHeight(-5);
                moreItemLp.leftMargin = ScreenAdapter.scaleWidth(20);
                moreItem.setLayoutParams(moreItemLp);
                itemLayout.addView(moreItem);
                moreItem.setOnClickListener(new ExpandClickListener(
                        this, itemLayout, (Activity) getContext()));
            }
        }
    }

    /**
     * Returns the width of the tight glyph bounds, which can be smaller than the advance width
     * measureText gives.
     */
    private static int measureTextWidth(String text, TextPaint textPaint) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int result = bounds.width();
        return result;
    }

    /**
     * Lays out the first max items, pairing neighbours on one row when both fit in columnWidth;
     * otherwise the item takes a row alone. A left-hand item sits below item i-1, and a right-hand
     * item sits below item i-2. Null items give an empty layout that still has id 10031.
     */
    RelativeLayout createItemsLayout(int max, Context context) {
        RelativeLayout itemsLayout = new RelativeLayout(context);
        itemsLayout.setId(10031);
        if (this.items == null) {
            return itemsLayout;
        }

        for (int i = 0; i < max; ) {
            LabelValueView2 item1 = new LabelValueView2(
                    getContext(), 16, 0xff898788, this.items[i]);
            item1.setSingleLine();
            item1.setId(i + 10015);
            TextPaint tp1 = item1.getPaint();
            int tw1 = measureTextWidth(this.items[i], tp1);

            if (i > 0) {
                LayoutParams item1Lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                item1Lp.addRule(BELOW, item1.getId() - 1);
                item1Lp.topMargin = ScreenAdapter.scaleHeight(5);
                item1Lp.bottomMargin = ScreenAdapter.scaleHeight(5);
                item1.setLayoutParams(item1Lp);
            }
            itemsLayout.addView(item1);

            i++;
            if (i < max) {
                String twoItem = this.items[i];
                // Every item uses text size 16, so the first item's paint also measures the
                // second.
                int stw = measureTextWidth(this.items[i], tp1);

                // 两项放不进同一行时，下一项单独占一行
                if (tw1 > columnWidth || stw > columnWidth) {
                    // i is not advanced again, so this item starts the next row as a left-hand
                    // item.
                    continue;
                }

                item1.setWidth(columnWidth);

                LabelValueView2 item2 = new LabelValueView2(getContext(),
                        16, 0xff898788, twoItem);
                item2.setId(i + 10015);

                LayoutParams item2Lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // For i == 1 no rule is added, which keeps the first pair on the top row.
                if (i > 1) {
                    item2Lp.addRule(RelativeLayout.BELOW, item2.getId() - 2);
                    item2Lp.topMargin = ScreenAdapter.scaleHeight(5);
                    item2Lp.bottomMargin = ScreenAdapter.scaleHeight(5);
                }
                // The right column starts one column width plus the gap from the left edge.
                item2Lp.leftMargin = columnWidth + gap;
                item2.setLayoutParams(item2Lp);

                item2.setWidth(columnWidth);

                itemsLayout.addView(item2);
            }

            i++;
        }

        LayoutParams itemsLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        itemsLayoutLp.leftMargin = sidePadding;
        itemsLayoutLp.rightMargin = sidePadding;
        itemsLayout.setLayoutParams(itemsLayoutLp);
        return itemsLayout;
    }
}
