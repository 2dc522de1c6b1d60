/*
 * Shows a title above a list of strings laid out in up to two columns, with a "more" button when
 * there are over five items. The constructor works out the column width from the screen width and
 * adds the title (id 10030). It then adds a container below the title that holds
 * createItemsLayout's layout for the first five items. ExpandClickListener later calls
 * createItemsLayout with the full item count, so that method depends only on items and the stored
 * sizes.
 */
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

        Activity host = (Activity) context;
        int screenWidth = DeviceInfo.getScreenWidth(host);

        // The two columns share the screen width minus both side paddings, the gap between columns
        // and 20 more scaled units. For example, with those scaled to 30, 50 and 20 on a 480 px
        // screen, each column is (480 - 60 - 50 - 20) / 2 = 175 px.
        columnWidth = (screenWidth - sidePadding * 2 - gap
                - ScreenAdapter.scaleWidth(20)) / 2;

        TextLabel titleView = new TextLabel(
                context, 18, Color.BLACK, this.title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = ScreenAdapter.scaleWidth(20);
        titleView.setId(10030);
        addView(titleView, titleParams);

        if (this.items != null) {
            RelativeLayout listContainer = new RelativeLayout(context);
            LayoutParams containerParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            containerParams.addRule(RelativeLayout.BELOW, 10030);
            containerParams.topMargin = ScreenAdapter.scaleHeight(10);
            addView(listContainer, containerParams);

            // At most five items are shown at first. With 8 items, 5 are laid out and the button
            // appears.
            int maxItems = Math.min(this.items.length, 5);

            itemsLayout = createItemsLayout(maxItems, context);
            listContainer.addView(itemsLayout);

            if (this.items.length > maxItems) {
                Button moreButton = new Button(context);
                moreButton.setText(UiStrings.more);
                moreButton.setTextSize(ScreenAdapter.adjustForDensity(16));
                moreButton.setBackgroundColor(Color.TRANSPARENT);
                moreButton.setTextColor(DrawableCache.getColorStateList(
                        new int[]{0xff126baa, Color.RED}));
                moreButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // 10031 is the id createItemsLayout gives its layout, so the button sits just
                // under the items.
                moreParams.addRule(RelativeLayout.BELOW, 10031);
                moreParams.topMargin = ScreenAdapter.scaleHeight(-5);
                moreParams.leftMargin = ScreenAdapter.scaleWidth(20);
                moreButton.setLayoutParams(moreParams);
                listContainer.addView(moreButton);
                moreButton.setOnClickListener(new ExpandClickListener(
                        this, listContainer, (Activity) getContext()));
            }
        }
    }

    private static int measureTextWidth(String text, TextPaint textPaint) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    RelativeLayout createItemsLayout(int max, Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(10031);
        // With no items the layout still gets its id, but not the margin params set at the end.
        if (this.items == null) {
            return layout;
        }

        // i advances inside the body: by 2 when two items share a row, or by 1 when the continue
        // sends the next item to a row of its own. Ids are 10015 plus the index. With columnWidth
        // 175 and widths [100, 80, 300], items 0 and 1 share a row and item 2 sits alone below.
        // With widths [300, 80], item 1 starts a new row below item 0.
        for (int i = 0; i < max; ) {
            TextLabel item = new TextLabel(
                    getContext(), 16, 0xff898788, this.items[i]);
            item.setSingleLine();
            item.setId(i + 10015);
            TextPaint paint = item.getPaint();
            int width = measureTextWidth(this.items[i], paint);

            if (i > 0) {
                LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // A left-column item goes under the item just before it, which is the last item of
                // the previous row.
                itemParams.addRule(BELOW, item.getId() - 1);
                itemParams.topMargin = ScreenAdapter.scaleHeight(5);
                itemParams.bottomMargin = ScreenAdapter.scaleHeight(5);
                item.setLayoutParams(itemParams);
            }
            layout.addView(item);

            i++;
            if (i < max) {
                String nextText = this.items[i];
                int nextWidth = measureTextWidth(this.items[i], paint);

                // 两项放不进同一行时，下一项单独占一行
                if (width > columnWidth || nextWidth > columnWidth) {
                    continue;
                }

                // Only items in a pair get the fixed column width. A lone item keeps its natural
                // width.
                item.setWidth(columnWidth);

                TextLabel nextItem = new TextLabel(getContext(),
                        16, 0xff898788, nextText);
                nextItem.setId(i + 10015);

                LayoutParams nextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                if (i > 1) {
                    // Item i-2 is the last item of the previous row, so the right item lines up
                    // with its row. The first pair has no BELOW rule and sits at the top.
                    nextParams.addRule(RelativeLayout.BELOW, nextItem.getId() - 2);
                    nextParams.topMargin = ScreenAdapter.scaleHeight(5);
                    nextParams.bottomMargin = ScreenAdapter.scaleHeight(5);
                }
                nextParams.leftMargin = columnWidth + gap;
                nextItem.setLayoutParams(nextParams);

                nextItem.setWidth(columnWidth);

                layout.addView(nextItem);
            }

            i++;
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = sidePadding;
        layoutParams.rightMargin = sidePadding;
        layout.setLayoutParams(layoutParams);
        return layout;
    }
}
