/*
 * Built with the button's label text and a suffix; the sender posts Message.what as the seconds
 * left, and any value of 0 or below ends the countdown.
 */
package com.unionpay.uppay.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the UI thread for a CountdownButton: each remaining-seconds message shows the number
 * followed by the text, and the end message (-1) puts the original label back and gives the
 * button back.
 */
final class CountdownHandler extends Handler {
    final CountdownButton owner;
    final String originalText;
    final String text;

    CountdownHandler(CountdownButton button, String originalLabelText, String text) {
        // The main looper makes handleMessage run on the UI thread even when messages come from
        // another thread, which the label's setText needs.
        super(Looper.getMainLooper());
        owner = button;
        originalText = originalLabelText;
        this.text = text;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any what above 0 is a tick: 60 shows "60" followed by text.
        if (msg.what > 0) {
            owner.label.setText(msg.what + text);
        } else {
            owner.label.setText(originalText);
            // Disabling greyed the label and enabling does not restore it, so the label's own
            // colour is set again.
            owner.setEnabled(true);
            owner.label.setTextColor(owner.labelColor);
        }
    }
}
