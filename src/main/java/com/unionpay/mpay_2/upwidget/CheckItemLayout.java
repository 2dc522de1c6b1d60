/*
 * A horizontal row whose first child is a checkbox that starts checked. Link or icon-text views
 * can be appended after the checkbox, all with the same left spacing. Callers build the row
 * through create, then add children and read the box state with isChecked.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.LayoutDimens;

public final class CheckItemLayout extends LinearLayout {
    com.unionpay.mpay.resource.ResourceManager resourceHelper;
    private Context context;
    private CheckBox checkBox;

    /**
     * Fields are cleared before they are assigned. The resource helper must be set before the
     * checkbox is built, because it supplies the button drawable scaled to
     * LayoutDimens.checkBoxSize on both sides.
     */
    private CheckItemLayout(Context context, String label) {
        super(context);
        this.context = null;
        this.checkBox = null;
        this.resourceHelper = null;
        this.context = context;
        this.resourceHelper = com.unionpay.mpay.resource.ResourceManager.getInstance(this.context);
        setOrientation(LinearLayout.HORIZONTAL);
        this.checkBox = new CheckBox(this.context);
        this.checkBox.setChecked(true);
        // Only the left padding grows, by LayoutDimens.itemSpacing, so the label sits further from
        // the button image; the other three sides keep the checkbox's default padding.
        this.checkBox.setPadding(this.checkBox.getPaddingLeft() + LayoutDimens.itemSpacing, this.checkBox.getPaddingTop(), this.checkBox.getPaddingRight(), this.checkBox.getPaddingBottom());
        this.checkBox.setText(label);
        this.checkBox.setButtonDrawable(this.resourceHelper.getScaledDrawable(2004, LayoutDimens.checkBoxSize, LayoutDimens.checkBoxSize));
        this.checkBox.setTextSize(16.0f);
        addView(this.checkBox, new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public static CheckItemLayout create(Context context, String label) {
        return new CheckItemLayout(context, label);
    }

    public final boolean isChecked() {
        // Returns false instead of throwing when no checkbox exists.
        return this.checkBox != null ? this.checkBox.isChecked() : false;
    }

    public final void check() {
        if (this.checkBox != null) {
            this.checkBox.setChecked(true);
        }
    }

    /**
     * Appended after the checkbox and any earlier children, vertically centred and spaced by
     * itemSpacing; addContent uses identical parameters for icon-text views.
     */
    public final void addLink(LinkLayout linkLayout) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = LayoutDimens.itemSpacing;
        addView(linkLayout, params);
    }

    public final void addContent(IconTextLayout content) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = LayoutDimens.itemSpacing;
        addView(content, params);
    }
}
