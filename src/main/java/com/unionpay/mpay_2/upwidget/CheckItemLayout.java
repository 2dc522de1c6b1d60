package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.LayoutDimens;

public final class CheckItemLayout extends LinearLayout {
    com.unionpay.mpay.resource.ResourceManager resourceHelper;
    private Context context;
    private CheckBox checkBox;

    private CheckItemLayout(Context con, String str) {
        super(con);
        this.context = null;
        this.checkBox = null;
        this.resourceHelper = null;
        this.context = con;
        this.resourceHelper = com.unionpay.mpay.resource.ResourceManager.getInstance(this.context);
        setOrientation(0);
        this.checkBox = new CheckBox(this.context);
        this.checkBox.setChecked(true);
        this.checkBox.setPadding(this.checkBox.getPaddingLeft() + LayoutDimens.itemSpacing, this.checkBox.getPaddingTop(), this.checkBox.getPaddingRight(), this.checkBox.getPaddingBottom());
        this.checkBox.setText(str);
        this.checkBox.setButtonDrawable(this.resourceHelper.getScaledDrawable(2004, LayoutDimens.checkBoxSize, LayoutDimens.checkBoxSize));
        this.checkBox.setTextSize(16.0f);
        addView(this.checkBox, new android.widget.LinearLayout.LayoutParams(-2, -2));
    }

    public static CheckItemLayout create(Context con, String str) {
        return new CheckItemLayout(con, str);
    }

    public final boolean isChecked() {
        return this.checkBox != null ? this.checkBox.isChecked() : false;
    }

    public final void check() {
        if (this.checkBox != null) {
            this.checkBox.setChecked(true);
        }
    }

    public final void addLink(LinkLayout linkLayout) {
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.gravity = 16;
        lp.leftMargin = LayoutDimens.itemSpacing;
        addView(linkLayout, lp);
    }

    public final void addContent(IconTextLayout content) {
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.gravity = 16;
        lp.leftMargin = LayoutDimens.itemSpacing;
        addView(content, lp);
    }
}
