package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.utils.DrawableUtils;

import org.json.JSONObject;

public final class LinkLayout extends LinearLayout {
    private String href;
    private IconTextLayout content;

    private LinkLayout(Context con, String str, String str2, Drawable icon) {
        super(con);
        this.href = null;
        this.content = null;
        setOrientation(0);
        this.href = str2;
        this.content = IconTextLayout.create(con, icon);
        this.content.setHtmlText(String.format("<u>%s</u>", new Object[] { str }));
        this.content.applyTextColor(DrawableUtils.createColorStateList(-13601621, -15909519));
        addView(this.content);
    }

    public static final LinkLayout create(Context con, JSONObject cfg, Drawable icon) {
        return cfg != null ? new LinkLayout(con, JsonUtils.getString(cfg, "label"), JsonUtils.getString(cfg, "href"), icon) : null;
    }

    public final String getHref() {
        return this.href;
    }

    public final void setClickListener(OnClickListener onClickListener) {
        if (this.content != null) {
            this.content.setOnClickListener(onClickListener);
        }
    }
}
