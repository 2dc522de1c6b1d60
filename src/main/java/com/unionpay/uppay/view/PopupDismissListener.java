/*
 * Runs however the enlarged popup closes, including PopupTouchInterceptor's dismiss.
 */
package com.unionpay.uppay.view;

import android.widget.PopupWindow;

/**
 * Once the enlarged CVN2 image closes, the CVN2 field it explains takes the focus.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CardInputView owner;

    PopupDismissListener(CardInputView cardInputView) {
        owner = cardInputView;
    }

    public final void onDismiss() {
        owner.cvn2Field.getEditText().requestFocus();
    }
}
