package com.unionpay.uppay.view;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.util.UiStrings;

final class KeypadListener implements OnClickListener {

    final CardPinView owner;

    KeypadListener(final CardPinView owner) {
        this.owner = owner;
    }

    /**
     * Handles key presses on the PIN keypad: key id 10 closes the keypad,
     * 20 deletes the last digit and any other id enters a digit.
     */
    @Override
        public final void onClick(final View v) {

        int id = v.getId();
        int digitCount = owner.pinValues.size();

        if (id == 10) {
            owner.keyboard.dismiss();
        } else if (id == 20) {
            if (digitCount > 0) {
                // The display holds one '*' per stored entry, so cutting to digitCount - 1 drops
                // the last star. For example, 3 entries "***" become "**".
                owner.pinValues.remove(digitCount - 1);

                String text = owner.pinInput.getEditText().getText().toString();
                text = text.substring(0, digitCount - 1);

                owner.pinInput.getEditText().setText(text);
                owner.pinInput.getEditText().setSelection(text.length());
                owner.pinInput.getEditText().setTextColor(Color.rgb(0, 0, 0));
            }

            // Once nothing is left, the grey hint replaces the stars.
            if (owner.pinValues.size() == 0) {
                owner.pinInput.getEditText().setText(UiStrings.enterTradePasswordHint);
                owner.pinInput.getEditText().setSelection(UiStrings.enterTradePasswordHint.length());
                owner.pinInput.getEditText().setTextColor(Color.rgb(121, 121, 121));
            }
        } else {
            // After 6 digits, further presses only close the keypad.
            if (digitCount >= 6) {
                owner.keyboard.dismiss();
                return;
            }

            // The position digitCount is part of the encryption. PinConfirmListener decrypts with
            // the same index.
            String encrypted = owner.info.payEngine.encryptPwdOnce(digitCount, id);
            owner.pinValues.add(encrypted);

            String text = "*";
            // The first digit replaces the hint text instead of being appended to it.
            if (digitCount != 0) {
                text = owner.pinInput.getEditText().getText().toString() + text;
            }
            owner.pinInput.getEditText().setText(text);
            owner.pinInput.getEditText().setSelection(text.length());
            owner.pinInput.getEditText().setTextColor(Color.rgb(0, 0, 0));
        }
    }
}
