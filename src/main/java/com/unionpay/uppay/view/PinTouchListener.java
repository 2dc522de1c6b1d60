/*
 * Returning true on every event keeps the field from handling any touch itself, so no cursor moves
 * and no system keyboard opens; only ACTION_UP opens the keypad, so one tap opens it once.
 */
package com.unionpay.uppay.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the PIN field, whose input type keeps the system keyboard away: lifting the finger
 * opens the shuffled keypad. Every touch is consumed.
 */
final class PinTouchListener implements View.OnTouchListener {
    final CardPinView owner;

    PinTouchListener(final CardPinView owner) {
        this.owner = owner;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.showKeyboard();
        }
        return true;
    }
}
