package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DeviceInfo;

final class HelpImageClickListener implements View.OnClickListener {
    final CardInputView owner;
    final Drawable drawable;

    HelpImageClickListener(CardInputView outer, Drawable drawable) {
        owner = outer;
        this.drawable = drawable;
    }

    /**
     * Shows the enlarged image centred in a full-screen, focusable popup over a translucent black
     * backdrop (alpha 0xb0).
     */
    public final void onClick(View v) {
        Context ctx = owner.getContext();
        RelativeLayout itemlayout = new RelativeLayout(ctx);
        itemlayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
        itemlayout.setBackgroundColor(0xb0000000);
        RelativeLayout rllayout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        itemlayout.addView(rllayout, lp);
        ImageView infoview = new ImageView(ctx);
        infoview.setBackgroundDrawable(drawable);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                DeviceInfo.dip2px(ctx, 440), DeviceInfo.dip2px(ctx, 184));

        // These margins are raw pixels, unlike the dip-converted size above.
        rlp.setMargins(10, 10, 10, 10);

        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rllayout.addView(infoview, rlp);

        PopupWindow win = new PopupWindow(itemlayout, -1, -1, true);
        win.setOutsideTouchable(true);
        win.setTouchInterceptor(new PopupTouchInterceptor(owner, win));
        win.setOnDismissListener(new PopupDismissListener(owner));
        // A non-null background lets outside touches and Back dismiss the popup on older Android
        // versions.
        win.setBackgroundDrawable(new BitmapDrawable());

        // 17 is Gravity.CENTER.
        win.showAtLocation(owner, 17, 0, 0);
        win.update();
    }
}
