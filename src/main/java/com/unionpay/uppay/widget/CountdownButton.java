/*
 * Builds a button with a text label drawn over it, and can switch it into a disabled countdown.
 * The constructor centres a TextLabel and a Button in this RelativeLayout and raises the label so
 * its text shows over the button. startCountdown disables the whole widget and starts a
 * CountdownThread that reports to a CountdownHandler built from this widget, the current label
 * text and the given text. The thread and handler work through the package-visible label,
 * labelColor and countdownThread fields.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.UiStrings;

/**
 * 实现一个button，显示倒数秒，每秒更新button上的数字
 */
public final class CountdownButton extends RelativeLayout {
    private Button button;
    TextLabel label;

    private int width = 0;
    private int height = 0;

    Thread countdownThread;

    /** The label's colour while enabled, for CountdownHandler to restore at the end. */
    int labelColor = Color.BLACK;

    public CountdownButton(Context context, String labelText, Drawable backgroundDrawable) {
        this(context, labelText, backgroundDrawable, 0, 0);
    }

    public CountdownButton(Context context, String labelText, Drawable backgroundDrawable,
                                  int width, int height) {
        super(context);

        this.width = width;
        this.height = height;

        // A width or height of 0 means wrap content. The inner button below follows the same rule,
        // so both get one size.
        setLayoutParams(new LayoutParams(this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width, this.height == 0 ? LayoutParams.WRAP_CONTENT
                : this.height));

        label = new TextLabel(context, UiStrings.smallTextSize, Color.BLACK, labelText);
        label.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        labelLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
        label.setLayoutParams(labelLayoutParams);
        label.setGravity(Gravity.CENTER);
        addView(label);

        button = new Button(context);

        button.setBackgroundDrawable(backgroundDrawable);

        RelativeLayout.LayoutParams buttonLayoutParams = new LayoutParams(this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width, this.height == 0 ? LayoutParams.WRAP_CONTENT
                : this.height);
        buttonLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
        addView(button, buttonLayoutParams);

        // A RelativeLayout draws its children in the order they were added, so without this the
        // button, added last, would cover the label.
        label.bringToFront();
    }

    public final void setLabelColor(int color) {
        label.setTextColor(color);
        // setEnabled(false) replaces the label's text colour, so only this field keeps the chosen
        // one.
        labelColor = color;
    }

    public final void startCountdown(String text) {
        setEnabled(false);

        // The label text is read now, before any countdown update, and is passed to the handler
        // together with the new text.
        countdownThread = new CountdownThread(this, new CountdownHandler(this,
                String.valueOf(label.getText()), text));
        countdownThread.start();
    }

    /* (non-Javadoc)
     * @see android.view.View#setEnabled(boolean)
     */
    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
            if (!enabled) {
                // Disabling sets the label to a fixed colour. Enabling leaves the colour as it is,
                // so it is not restored here.
                label.setTextColor(0xff6a6a6a);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#setOnClickListener(android.view.View$OnClickListener)
     */
    @Override
    public final void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // The inner button covers this layout and takes the clicks itself, so the listener is set
        // on both.
        button.setOnClickListener(listener);
    }
}
