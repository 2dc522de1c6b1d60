/*
 * Wraps one single-line EditText with black text in a horizontal row of the shared input height,
 * stretches the field across the row, and exposes the field through setters and getEditText.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.LayoutDimens;

public final class InputLineLayout
  extends LinearLayout
{
  private EditText editText = null;

  public InputLineLayout(Context context)
  {
    super(context);
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutDimens.inputHeight);
    setLayoutParams(rowParams);
    // A weightSum of 1 together with the field's weight of 1 gives the field the whole row width,
    // even though its base width is WRAP_CONTENT.
    setWeightSum(1.0F);
    this.editText = new EditText(context);
    this.editText.setGravity(Gravity.CENTER_VERTICAL);
    this.editText.setBackgroundDrawable(getContext().getResources().getDrawable(android.R.drawable.editbox_background_normal));
    this.editText.setSingleLine();
    this.editText.setTextColor(Color.BLACK);
    LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutDimens.inputHeight);
    fieldParams.weight = 1.0F;
    fieldParams.gravity = Gravity.CENTER_VERTICAL;
    fieldParams.topMargin = 0;
    fieldParams.bottomMargin = 0;
    fieldParams.rightMargin = 0;
    fieldParams.leftMargin = 0;
    setGravity(Gravity.CENTER_VERTICAL);
    addView(this.editText, fieldParams);
  }

  public final void clearText()
  {
    this.editText.setText("");
  }

  public final void setTextColor(int color)
  {
    this.editText.setTextColor(color);
  }

  public final void setText(CharSequence text)
  {
    this.editText.setText(text);
  }

  /**
   * Returns the live field held by this row, so callers can attach watchers to it or read its text
   * directly.
   */
  public final EditText getEditText()
  {
    return this.editText;
  }

  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
  }
}
