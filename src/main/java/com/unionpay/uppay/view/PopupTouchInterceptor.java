package com.unionpay.uppay.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The enlarged CVN2 image fills the screen, so a touch anywhere closes it. The touch is consumed.
 */
final class PopupTouchInterceptor implements View.OnTouchListener {
    final CardInputView owner;
    final PopupWindow win;

    PopupTouchInterceptor(CardInputView outer, PopupWindow win) {
        owner = outer;
        this.win = win;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        win.dismiss();
        return true;
    }
}
