package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

/**
 * Row with a checkbox-like icon and a label. Drawable 1020 marks unchecked and 1021 marks checked.
 */
public final class ToggleIconTextRow
  extends RelativeLayout
{
  /**
   * The label is laid out right of the icon by this id, so both views must use the same value.
   */
  private int viewId = 10000;
  ImageView iconView = null;
  boolean checked = false;
  PaymentModel paymentModel = null;

  public ToggleIconTextRow(Context paramContext, String paramString, int paramInt)
  {
    super(paramContext);
    this.paymentModel = AppHelper.getModel(paramContext);
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
    setBackgroundColor(Color.TRANSPARENT);

    this.iconView=new ImageView(paramContext);
    this.iconView.setBackgroundDrawable(this.paymentModel.drawables.getDrawable(1020));
    this.iconView.setOnClickListener(new ToggleIconClickListener(this));
    this.iconView.setId(viewId);
    int i = LayoutDimens.iconSize;
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(i, i);
    localLayoutParams1.addRule(15, -1);
    addView(this.iconView, localLayoutParams1);
    TextView localTextView;
    // Mode 0 makes the label toggle the icon as well. Any other value shows an underlined link
    // that opens the agreement screen and leaves the icon state alone.
    if (paramInt == 0)
    {
      localTextView = new ToggleTextView(this, paramContext);
      localTextView.setTextColor(UiStrings.colorNormalText);
      localTextView.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.normalTextSize));
      localTextView.setText(paramString);
    }
    else {
      localTextView = new TextView(paramContext);
      localTextView.setOnClickListener(new OpenPayViewClickListener(this, paramContext));
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = UiStrings.colorGrayBlue;
      arrayOfInt[1] = Color.BLUE;//blue
      localTextView.setTextColor(DrawableCache.getColorStateList(arrayOfInt));
      localTextView.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.normalTextSize));
      SpannableString localSpannableString = new SpannableString(paramString);
      // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the underline covers exactly the whole string.
      localSpannableString.setSpan(new UnderlineSpan(), 0, paramString.length(), 33);//下划线
      localTextView.setText(localSpannableString);
    }
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams2.addRule(15, -1);
    localLayoutParams2.addRule(1, viewId);
    localLayoutParams2.leftMargin = LayoutDimens.marginUnit;
    addView(localTextView, localLayoutParams2);
  }

  final void updateIcon()
  {
    if (this.checked)
      this.iconView.setBackgroundDrawable(this.paymentModel.drawables.getDrawable(1021));
    else
      this.iconView.setBackgroundDrawable(this.paymentModel.drawables.getDrawable(1020));
  }

  /**
   * Redraws only when the state actually changes. The icon listener and the toggle label write
   * checked directly and bypass this method.
   */
  public final void setChecked(boolean paramBoolean)
  {
    if (paramBoolean != this.checked)
    {
      this.checked = paramBoolean;
      updateIcon();
    }
  }

  public final boolean isChecked()
  {
    return this.checked;
  }

  /**
   * Only the icon receives this listener; the row itself keeps none.
   */
  public final void setOnFocusChangeListener(View.OnFocusChangeListener paramOnFocusChangeListener)
  {
    this.iconView.setOnFocusChangeListener(paramOnFocusChangeListener);
  }
}
