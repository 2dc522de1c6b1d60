package com.unionpay.uppay.auxutil;

import android.view.View;

import com.unionpay.uppay.model.LayoutDimens;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a DetailTable: its cells (views, added left to right), its type and its height.
 */
public final class CellGroup {
    /**
     * A CellType value; an untyped row is neither a title (0) nor a tail (1) and gets no row
     * background.
     */
    public int type = -1;

    /** The row's height in pixels, or a LayoutParams constant such as WRAP_CONTENT. */
    public int rowHeight;

    private List views = new ArrayList();

    public CellGroup() {
        this(LayoutDimens.itemHeight);
    }

    public CellGroup(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public final void setType(CellType cellType) {
        this.type = cellType.value;
    }

    public final void addView(View view) {
        views.add(view);
    }

    public final List getViews() {
        return views;
    }

    public final int getCellCount() {
        return views.size();
    }
}
