package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.LayoutDimens;

/**
 * Row holding one single-line EditText; the accessors all act on that field.
 */
public final class InputLineLayout
  extends LinearLayout
{
  private EditText editText = null;

  public InputLineLayout(Context paramContext)
  {
    super(paramContext);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, LayoutDimens.inputHeight);
    setLayoutParams(localLayoutParams1);
    // With weight sum 1 and a field weight of 1, the field takes the whole width despite its
    // wrap_content width.
    setWeightSum(1.0F);
    this.editText = new EditText(paramContext);
    // 16 is vertical-centre gravity.
    this.editText.setGravity(16);
    this.editText.setBackgroundDrawable(getContext().getResources().getDrawable(17301529));
    this.editText.setSingleLine();
    // Opaque black, 0xFF000000.
    this.editText.setTextColor(-16777216);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, LayoutDimens.inputHeight);
    localLayoutParams2.weight = 1.0F;
    localLayoutParams2.gravity = Gravity.CENTER_VERTICAL;
    localLayoutParams2.topMargin = 0;
    localLayoutParams2.bottomMargin = 0;
    localLayoutParams2.rightMargin = 0;
    localLayoutParams2.leftMargin = 0;
    setGravity(16);
    addView(this.editText, localLayoutParams2);
  }

  public final void clearText()
  {
    this.editText.setText("");
  }

  public final void setTextColor(int paramInt)
  {
    this.editText.setTextColor(paramInt);
  }

  public final void setText(CharSequence paramCharSequence)
  {
    this.editText.setText(paramCharSequence);
  }

  public final EditText getEditText()
  {
    return this.editText;
  }

  protected final void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
  }
}
