/*
 * Shows an enlarged CVN2 help picture in a full-screen popup over the page when the small help
 * image is tapped. A translucent black backdrop fills the popup and centers a frame, which in turn
 * centers the image at a fixed size. Touches and dismissal go to PopupTouchInterceptor and
 * PopupDismissListener, each given the owning page.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DeviceInfo;

final class HelpImageClickListener implements View.OnClickListener {
    final CardInputView owner;
    final Drawable drawable;

    HelpImageClickListener(CardInputView cardInputView, Drawable drawable) {
        owner = cardInputView;
        this.drawable = drawable;
    }

    public final void onClick(View v) {
        Context context = owner.getContext();
        RelativeLayout backdrop = new RelativeLayout(context);
        backdrop.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
        backdrop.setBackgroundColor(0xb0000000);
        RelativeLayout frame = new RelativeLayout(context);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        backdrop.addView(frame, frameParams);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundDrawable(drawable);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                DeviceInfo.dip2px(context, 440), DeviceInfo.dip2px(context, 184));

        imageParams.setMargins(10, 10, 10, 10);

        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frame.addView(imageView, imageParams);

        PopupWindow popup = new PopupWindow(backdrop, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT, true);
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new PopupTouchInterceptor(owner, popup));
        popup.setOnDismissListener(new PopupDismissListener(owner));
        // An empty background drawable lets PopupWindow react to touches outside its content on
        // older platform versions. Passing true as focusable in the constructor lets the popup
        // take key events such as back.
        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.showAtLocation(owner, Gravity.CENTER, 0, 0);
        popup.update();
    }
}
