/*
 * Wraps an IconTextLayout as an underlined link whose label and target come from a JSON object.
 * The href is only stored and handed back through getHref, so what a click does is left to the
 * listener the caller sets.
 */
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

    private LinkLayout(Context context, String label, String href, Drawable icon) {
        super(context);
        this.href = null;
        this.content = null;
        setOrientation(LinearLayout.HORIZONTAL);
        this.href = href;
        this.content = IconTextLayout.create(context, icon);
        // The label is wrapped in underline tags; for example, a label of Terms becomes
        // <u>Terms</u> before HTML parsing.
        this.content.setHtmlText(String.format("<u>%s</u>", new Object[] { label }));
        // Replaces the colour list that IconTextLayout.create applied with a link-specific pair.
        this.content.applyTextColor(DrawableUtils.createColorStateList(-13601621, -15909519));
        addView(this.content);
    }

    public static final LinkLayout create(Context context, JSONObject info, Drawable icon) {
        // Returns null when info is null, so callers must check the result before adding it to a
        // row.
        return info != null ? new LinkLayout(context, JsonUtils.getString(info, "label"), JsonUtils.getString(info, "href"), icon) : null;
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
