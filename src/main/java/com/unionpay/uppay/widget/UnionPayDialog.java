package com.unionpay.uppay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

/**
 * Modal dialog that builds a fresh content layout on each show call. The back key and touches
 * outside it do not close it.
 */
public final class UnionPayDialog
  extends Dialog
{
  /**
   * Computed once, from 18, when the class loads, and shared by every button.
   */
  private static final int titleTextSize;
  /**
   * While false, show only records the dialog as pending instead of displaying it.
   */
  public static boolean suppressed = false;
  /**
   * Holds at most one dialog; a later show replaces it and dismiss clears it.
   */
  static UnionPayDialog pendingDialog = null;
  private Button positiveButton = null;
  private Button negativeButton = null;
  private Context context = null;

  static
  {
    int textSize=18;
    titleTextSize =ScreenAdapter.adjustForDensity(textSize);
  }

public UnionPayDialog(Context paramContext)
{
  super(paramContext);
  // The context must be an Activity or this cast throws.
  setOwnerActivity((Activity)paramContext);
  setCanceledOnTouchOutside(false);
  this.context = paramContext;
  // Must run before any content is set, because window features cannot be requested afterwards.
  requestWindowFeature(Window.FEATURE_NO_TITLE);
}

  /**
   * Calls the overridden show, so the dialog appears only if suppressed is already true; otherwise
   * it simply stays pending.
   */
  public static void showPendingDialog()
  {
    Log.d("uppay", " showDialogIfNeed +++");
    if (pendingDialog != null)
    {
      Log.d("uppay", " has Dialog showing");
      pendingDialog.show();
    }
    Log.d("uppay", " showDialogIfNeed ---");
  }
  /**
   * The content is four margin units narrower than the screen. With width 480 and a unit of 10 it
   * is 440 pixels wide.
   */
  private void showLayout(RelativeLayout paramRelativeLayout)
  {
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(ScreenAdapter.screenWidth - 4 * LayoutDimens.marginUnit, -2);
    getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(17301504));
    setContentView(paramRelativeLayout, localLayoutParams2);
    show();
  }

  private RelativeLayout createContentLayout()
  {
    return new DialogContentLayout(this, this.context);
  }

  /**
   * The button row sits below the view with id 10009. Callers must add a message view with that id
   * to the same layout first. The button itself gets id 10010.
   */
  private void addPositiveButton(RelativeLayout paramRelativeLayout)
  {
    RelativeLayout localRelativeLayout = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams1.addRule(3, 10009);
    localLayoutParams1.addRule(14, -1);
    localLayoutParams1.bottomMargin = LayoutDimens.marginUnit;
    localLayoutParams1.leftMargin = LayoutDimens.marginUnit;
    localLayoutParams1.rightMargin = LayoutDimens.marginUnit;
    localRelativeLayout.setLayoutParams(localLayoutParams1);
    paramRelativeLayout.addView(localRelativeLayout);
    // Button width is the screen width less four margin units.
    int i = LayoutDimens.screenWidth - 4 * LayoutDimens.marginUnit;
    StateListDrawable localStateListDrawable = DrawableCache.getStateListDrawable(this.context, DrawableCache.pressedIds);
    this.positiveButton = new Button(this.context);
    this.positiveButton.setText(UiStrings.confirmButton);
    this.positiveButton.setBackgroundDrawable(localStateListDrawable);
    this.positiveButton.setTextSize(titleTextSize);
    this.positiveButton.setTextColor(UiStrings.colorWhiteText);
    this.positiveButton.setId(10010);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(i, LayoutDimens.buttonHeight);
    localLayoutParams2.addRule(13, -1);
    localLayoutParams2.topMargin = LayoutDimens.marginUnit;
    localLayoutParams2.bottomMargin = LayoutDimens.marginUnit;
    localRelativeLayout.addView(this.positiveButton, localLayoutParams2);
  }

  /**
   * Does nothing until a show method has built the button, so call it after showing.
   */
  public final void setPositiveListener(View.OnClickListener paramOnClickListener)
  {
    if (this.positiveButton != null)
      this.positiveButton.setOnClickListener(paramOnClickListener);
  }

  /**
   * One message, centred horizontally, with a single confirm button.
   */
  public final void showMessage(String paramString)
  {
    RelativeLayout localRelativeLayout = createContentLayout();
    LabelValueView2 localLabelValueView2 = new LabelValueView2(this.context, UiStrings.baseTextSize, UiStrings.colorWhiteText, paramString);
    localLabelValueView2.setId(10009);
    localLabelValueView2.setGravity(1);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.addRule(14, -1);
    // Side margins are the dialog side margin less 5 pixels.
    localLayoutParams.leftMargin = (-5 + UiStrings.marginHorizontal);
    localLayoutParams.rightMargin = (-5 + UiStrings.marginHorizontal);
    localLayoutParams.topMargin = UiStrings.marginVertical;
    localLayoutParams.bottomMargin = UiStrings.marginVertical;
    localRelativeLayout.addView(localLabelValueView2, localLayoutParams);
    addPositiveButton(localRelativeLayout);
    showLayout(localRelativeLayout);
  }

  /**
   * Message with two buttons side by side: the second argument labels the left button and the
   * third labels the right one.
   */
  public final void showButtonsDialog(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    RelativeLayout localRelativeLayout = createContentLayout();
    LabelValueView2 localLabelValueView2 = new LabelValueView2(this.context, UiStrings.baseTextSize, UiStrings.colorWhiteText, paramString1);
    localLabelValueView2.setId(10009);
    localLabelValueView2.setGravity(1);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams1.addRule(14, -1);
    localLayoutParams1.topMargin = LayoutDimens.verticalMargin;
    localLayoutParams1.setMargins(UiStrings.marginHorizontal, UiStrings.marginVertical, UiStrings.marginHorizontal, UiStrings.marginVertical);
    localRelativeLayout.addView(localLabelValueView2, localLayoutParams1);
    RelativeLayout localRelativeLayout2 = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams2.addRule(3, 10009);
    localLayoutParams2.addRule(14, -1);
    localLayoutParams2.bottomMargin = LayoutDimens.marginUnit;
    localLayoutParams2.leftMargin = LayoutDimens.marginUnit;
    localLayoutParams2.rightMargin = LayoutDimens.marginUnit;
    localRelativeLayout.addView(localRelativeLayout2, localLayoutParams2);
    StateListDrawable localStateListDrawable1 = DrawableCache.getStateListDrawable(this.context, DrawableCache.pressedIds);
    StateListDrawable localStateListDrawable2 = DrawableCache.getStateListDrawable(this.context, DrawableCache.focusedIds);
    StateListDrawable positiveDrawable;
    StateListDrawable negativeDrawable;
    int positiveColor;
    int negativeColor;
    // the flag decides which button gets the primary style
    if (paramBoolean)
    {
      // True gives the left button the primary colour and the pressed-style drawable. False moves
      // that style to the right button.
      negativeDrawable = localStateListDrawable2;
      positiveColor = UiStrings.colorWhiteText;
      positiveDrawable = localStateListDrawable1;
      negativeColor = UiStrings.colorGrayBlue;
    }
    else
    {
      negativeDrawable = localStateListDrawable1;
      negativeColor = UiStrings.colorWhiteText;
      positiveColor = UiStrings.colorGrayBlue;
      positiveDrawable = localStateListDrawable2;
    }
    int btnW;
    // In landscape the split uses screenHeight instead of screenWidth. Each button gets half of
    // what is left after seven margin units: with 480 and a unit of 10, (480 - 70) / 2 = 205.
    // Integer division drops an odd pixel.
    if (((Activity) this.context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
      btnW = (LayoutDimens.screenHeight - 7 * LayoutDimens.marginUnit) / 2;
    else
      btnW=  (LayoutDimens.screenWidth - 7 * LayoutDimens.marginUnit) / 2;
    Log.e("fuck", "btnW=" + btnW + ", screenW=" + LayoutDimens.screenWidth + ", margin_unit=" + LayoutDimens.marginUnit);
    this.positiveButton = new Button(this.context);
    this.positiveButton.setText(paramString2);
    this.positiveButton.setBackgroundDrawable(positiveDrawable);
    this.positiveButton.setTextSize(titleTextSize);
    this.positiveButton.setTextColor(positiveColor);
    // Only the positive button carries id 10010; the negative one has none.
    this.positiveButton.setId(10010);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(btnW, LayoutDimens.buttonHeight);
    localLayoutParams3.addRule(15, -1);
    localLayoutParams3.addRule(9, -1);  //: Align parent left
    localLayoutParams3.topMargin = LayoutDimens.verticalMargin;
    localLayoutParams3.bottomMargin = LayoutDimens.verticalMargin;
    localRelativeLayout2.addView(this.positiveButton, localLayoutParams3);
    this.negativeButton = new Button(this.context);
    this.negativeButton.setText(paramString3);
    this.negativeButton.setBackgroundDrawable(negativeDrawable);
    this.negativeButton.setTextSize(titleTextSize);
    this.negativeButton.setTextColor(negativeColor); 
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(btnW, LayoutDimens.buttonHeight);
    localLayoutParams4.addRule(11, -1);//: Align parent right
    localLayoutParams4.addRule(15, -1);
    localLayoutParams4.topMargin = LayoutDimens.verticalMargin;
    // The left margin on the right-aligned button keeps a gap if the two widths meet.
    localLayoutParams4.leftMargin = LayoutDimens.marginUnit;
    localLayoutParams4.bottomMargin = LayoutDimens.verticalMargin;
    localRelativeLayout2.addView(this.negativeButton, localLayoutParams4);
    showLayout(localRelativeLayout);
  }

  public final void showDefaultButtonsDialog(String paramString, boolean paramBoolean)
  {
    showButtonsDialog(paramString, UiStrings.confirmButton, UiStrings.cancelButton, paramBoolean);
  }

  /**
   * Does nothing unless showButtonsDialog or showDefaultButtonsDialog has built the button first.
   */
  public final void setNegativeListener(View.OnClickListener paramOnClickListener)
  {
    if (this.negativeButton != null)
      this.negativeButton.setOnClickListener(paramOnClickListener);
  }

  /**
   * Spinner with text to its right and no buttons. Because back is swallowed, it closes only
   * through dismiss.
   */
  public final void showProgress(String paramString)
  {
    RelativeLayout localRelativeLayout1 = createContentLayout();
    RelativeLayout localRelativeLayout2 = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams1.addRule(14, -1);
    localLayoutParams1.addRule(15, -1);
    localLayoutParams1.setMargins(0, UiStrings.marginVertical, 0, UiStrings.marginVertical);
    localRelativeLayout1.addView(localRelativeLayout2, localLayoutParams1);
    // The bar gets id 10047 so the text can be placed to its right.
    ProgressBar localProgressBar = new ProgressBar(this.context, null, 16843400);
    localProgressBar.setId(10047);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams2.addRule(9, -1);
    localLayoutParams2.addRule(15, -1);
    // The spinner gets twice the side margin before it and the text gets one side margin after it,
    // both scaled.
    localLayoutParams2.leftMargin = ScreenAdapter.scaleWidth(2 * UiStrings.marginHorizontal);
    localRelativeLayout2.addView(localProgressBar, localLayoutParams2);
    LabelValueView2 localLabelValueView2 = new LabelValueView2(this.context, UiStrings.baseTextSize, UiStrings.colorWhiteText, paramString);
    localLabelValueView2.setId(10009);
    localLabelValueView2.setGravity(1);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams3.addRule(15, -1);
    localLayoutParams3.addRule(1, 10047);
    localLayoutParams3.leftMargin = ScreenAdapter.scaleWidth(UiStrings.marginHorizontal);
    localRelativeLayout2.addView(localLabelValueView2, localLayoutParams3);
    showLayout(localRelativeLayout1);
  }

  /**
   * A fixed prefix and the message on one row, a fixed footer centred below it, then a confirm
   * button.
   */
  public final void showTitledMessage(String paramString)
  {
    RelativeLayout localRelativeLayout = createContentLayout();
    int i = UiStrings.baseTextSize;
    RelativeLayout localRelativeLayout1 = new RelativeLayout(this.context);
    RelativeLayout localRelativeLayout2 = new RelativeLayout(this.context);
    RelativeLayout localRelativeLayout3 = new RelativeLayout(this.context);
    localRelativeLayout3.setId(10048);
    LabelValueView2 localLabelValueView1 = new LabelValueView2(this.context, i, -1, UiStrings.smsWillBeSentTo);
    localLabelValueView1.setId(10011);
    localRelativeLayout3.addView(localLabelValueView1, new RelativeLayout.LayoutParams(-2, -2));
    LabelValueView2 localLabelValueView2 = new LabelValueView2(this.context, i, -1, paramString);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams1.addRule(1, 10011);
    // Raw 5 pixels, not scaled with the screen.
    localLayoutParams1.leftMargin = 5;
    localRelativeLayout3.addView(localLabelValueView2, localLayoutParams1);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams2.addRule(14, -1);
    localRelativeLayout2.addView(localRelativeLayout3, localLayoutParams2);
    LabelValueView2 localLabelValueView3 = new LabelValueView2(this.context, i, -1, UiStrings.pleaseNoteReceive);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams3.addRule(14, -1);
    localLayoutParams3.addRule(3, 10048);
    localRelativeLayout2.addView(localLabelValueView3, localLayoutParams3);
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams4.topMargin = UiStrings.marginVertical;
    localLayoutParams4.bottomMargin = UiStrings.marginVertical;
    localLayoutParams4.addRule(14, -1);
    localLayoutParams4.addRule(13, -1);
    localRelativeLayout1.addView(localRelativeLayout2, localLayoutParams4);
    // The outer block takes id 10009 so the confirm button lands beneath it.
    localRelativeLayout1.setId(10009);
    RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams5.addRule(14, -1);
    localRelativeLayout.addView(localRelativeLayout1, localLayoutParams5);
    addPositiveButton(localRelativeLayout);
    showLayout(localRelativeLayout); //Layout needs to be displayed via DIalog.
  }

  /**
   * Prefix, message and suffix in a single row, chained left to right through ids 10011 and 10012,
   * then a confirm button.
   */
  public final void showLabeledMessage(String paramString)
  {
    RelativeLayout localRelativeLayout1 = createContentLayout();
    RelativeLayout localRelativeLayout2 = new RelativeLayout(this.context);
    RelativeLayout localRelativeLayout3 = new RelativeLayout(this.context);
    LabelValueView2 localLabelValueView1 = new LabelValueView2(this.context, UiStrings.baseTextSize, -1, UiStrings.cardBalance);
    localLabelValueView1.setId(10011);
    localRelativeLayout3.addView(localLabelValueView1, new RelativeLayout.LayoutParams(-2, -2));
    LabelValueView2 localLabelValueView2 = new LabelValueView2(this.context, UiStrings.baseTextSize, -1, paramString);
    localLabelValueView2.setId(10012);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams1.addRule(1, 10011);
    localRelativeLayout3.addView(localLabelValueView2, localLayoutParams1);
    LabelValueView2 localLabelValueView3 = new LabelValueView2(this.context, UiStrings.baseTextSize, -1, UiStrings.yuanSuffix);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams2.addRule(1, 10012);
    localRelativeLayout3.addView(localLabelValueView3, localLayoutParams2);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams3.topMargin = UiStrings.marginVertical;
    localLayoutParams3.bottomMargin = UiStrings.marginVertical;
    localLayoutParams3.addRule(13, -1);
    localRelativeLayout2.addView(localRelativeLayout3, localLayoutParams3);
    // This block carries 10009 so addPositiveButton can anchor below it.
    localRelativeLayout2.setId(10009);
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams4.leftMargin = ScreenAdapter.scaleWidth(UiStrings.marginHorizontal);
    localLayoutParams4.rightMargin = ScreenAdapter.scaleWidth(UiStrings.marginHorizontal);
    localLayoutParams4.addRule(14, -1);
    localRelativeLayout1.addView(localRelativeLayout2, localLayoutParams4);
    addPositiveButton(localRelativeLayout1);
    showLayout(localRelativeLayout1);
  }

  /**
   * Clears the pending reference so showPendingDialog cannot bring back a dismissed dialog.
   */
  public final void dismiss()
  {
    super.dismiss();
    pendingDialog = null;
  }

  /**
   * Key 4 is the back key. It is consumed so the dialog cannot be cancelled that way.
   */
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == 4)
      return true;
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  /**
   * Passes to the platform only when suppressed is true; otherwise the dialog waits in
   * pendingDialog for showPendingDialog.
   */
  public final void show()
  {
    if (suppressed)
    {
      super.show();
      return;
    }
    pendingDialog = this;
  }
}
