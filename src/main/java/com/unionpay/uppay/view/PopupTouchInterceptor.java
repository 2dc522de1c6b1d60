/*
 * Dismissing on the first event, usually ACTION_DOWN, closes the popup at once;
 * PopupDismissListener then moves the focus to the CVN2 field.
 */
package com.unionpay.uppay.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The enlarged CVN2 image fills the screen, so a touch anywhere closes it. The touch is consumed.
 */
final class PopupTouchInterceptor implements View.OnTouchListener {
    final CardInputView owner;
    final PopupWindow popup;

    PopupTouchInterceptor(CardInputView cardInputView, PopupWindow popup) {
        owner = cardInputView;
        this.popup = popup;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        popup.dismiss();
        return true;
    }
}
