/*
 * Lays out a checkbox-like icon with a text label to its right, both vertically centred in a
 * full-width row. The checked flag and the icon are package-visible so that two listener classes
 * can change them. Tapping the icon toggles the flag, and in mode 0 the label is a ToggleTextView
 * that toggles it as well. Any other mode gives an underlined, two-colour label that opens the
 * agreement view instead. The icon swaps between drawables 1020 and 1021 from the payment model to
 * show the state.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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

public final class ToggleIconTextRow
  extends RelativeLayout
{
  /**
   * One id serves both as the icon's id and as the label's RIGHT_OF anchor, so the two must stay
   * equal.
   */
  private int viewId = 10000;
  ImageView iconView = null;
  boolean checked = false;
  PaymentModel paymentModel = null;

  public ToggleIconTextRow(Context context, String text, int mode)
  {
    super(context);
    // Loaded first because every icon drawable set below and in the listeners comes from this
    // model.
    this.paymentModel = AppHelper.getModel(context);
    setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    setBackgroundColor(Color.TRANSPARENT);

    this.iconView=new ImageView(context);
    // Every row starts unchecked, matching the initial checked = false.
    this.iconView.setBackgroundDrawable(this.paymentModel.drawables.getDrawable(1020));
    this.iconView.setOnClickListener(new ToggleIconClickListener(this));
    this.iconView.setId(viewId);
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutDimens.iconSize, LayoutDimens.iconSize);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    addView(this.iconView, iconParams);
    TextView label;
    // Only mode 0 makes the label toggle the flag; any other value makes the label a link.
    if (mode == 0)
    {
      label = new ToggleTextView(this, context);
      label.setTextColor(UiStrings.colorNormalText);
      label.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.normalTextSize));
      label.setText(text);
    }
    else {
      label = new TextView(context);
      label.setOnClickListener(new OpenPayViewClickListener(this, context));
      int[] colors = new int[2];
      colors[0] = UiStrings.colorGrayBlue;
      colors[1] = Color.BLUE;//blue
      label.setTextColor(DrawableCache.getColorStateList(colors));
      label.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.normalTextSize));
      SpannableString underlined = new SpannableString(text);
      // The underline covers exactly the whole string.
      underlined.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
      label.setText(underlined);
    }
    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    labelParams.addRule(RelativeLayout.RIGHT_OF, viewId);
    labelParams.leftMargin = LayoutDimens.marginUnit;
    addView(label, labelParams);
  }

  final void updateIcon()
  {
    if (this.checked)
      this.iconView.setBackgroundDrawable(this.paymentModel.drawables.getDrawable(1021));
    else
      this.iconView.setBackgroundDrawable(this.paymentModel.drawables.getDrawable(1020));
  }

  /**
   * Redraws the icon only when the value changes; setting the current value does nothing.
   */
  public final void setChecked(boolean checked)
  {
    if (checked != this.checked)
    {
      this.checked = checked;
      updateIcon();
    }
  }

  public final boolean isChecked()
  {
    return this.checked;
  }

  /**
   * Attaches the focus listener to the icon rather than to the row itself.
   */
  public final void setOnFocusChangeListener(View.OnFocusChangeListener listener)
  {
    this.iconView.setOnFocusChangeListener(listener);
  }
}
