/*
 * The click calls clearPin and nothing else, so the page stays open with its card and mode.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Left button of the PIN page: clears the digits entered so far, so the PIN can be typed again.
 */
final class PinCancelListener implements OnClickListener {
    final CardPinView owner;

    PinCancelListener(final CardPinView owner) {
        this.owner = owner;
    }

    public final void onClick(final View v) {
        owner.clearPin();
    }
}
