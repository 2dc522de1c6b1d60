/*
 * Builds untitled dialogs in several forms: a message with a confirm button, a two-button choice,
 * a spinner with text, and two composed message forms. Each form is assembled in a fresh
 * DialogContentLayout and displayed through showLayout. Display is gated by the static showAllowed
 * flag. While it is false, show() and DialogContentLayout.onAttachedToWindow park the dialog in
 * the static pendingDialog slot instead, and showPendingDialog retries later. The slot holds one
 * dialog, so a newer pending dialog replaces an older one, and dismiss empties it. Button
 * listeners must be set after a show method, because the buttons are created there.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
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

public final class UnionPayDialog
  extends Dialog
{
  private static final int buttonTextSize;
  /**
   * Public gate read by show(); while it is false, dialogs are kept in pendingDialog instead of
   * being displayed.
   */
  public static boolean showAllowed = false;
  /**
   * Single slot shared by all dialogs and package-visible so DialogContentLayout can fill it; the
   * last dialog parked is the one kept.
   */
  static UnionPayDialog pendingDialog = null;
  /**
   * Both buttons stay null until a show method builds them. The one-button forms build only the
   * positive button, so negativeButton keeps whatever an earlier showButtonsDialog left in it.
   */
  private Button positiveButton = null;
  private Button negativeButton = null;
  private Context context = null;

  /**
   * The button text size is computed once at class load from 18 through
   * ScreenAdapter.adjustForDensity, and the buttons of every dialog share it.
   */
  static
  {
    int textSize=18;
    buttonTextSize =ScreenAdapter.adjustForDensity(textSize);
  }

public UnionPayDialog(Context context)
{
  super(context);
  // The context must be an Activity; any other context makes this cast throw ClassCastException.
  setOwnerActivity((Activity)context);
  // Together with the consumed back key, this keeps the dialog open until code calls dismiss.
  setCanceledOnTouchOutside(false);
  this.context = context;
  // Done in the constructor because the platform rejects requestWindowFeature once content has
  // been set.
  requestWindowFeature(Window.FEATURE_NO_TITLE);
}

  /**
   * Calls the overridden show, so the dialog appears only if showAllowed is already true; otherwise
   * it simply stays pending.
   */
  public static void showPendingDialog()
  {
    Log.d("uppay", " showDialogIfNeed +++");
    // Does nothing if no dialog was parked, or if dismiss has already emptied the slot.
    if (pendingDialog != null)
    {
      Log.d("uppay", " has Dialog showing");
      pendingDialog.show();
    }
    Log.d("uppay", " showDialogIfNeed ---");
  }
  private void showLayout(RelativeLayout content)
  {
    // The content is four margin units narrower than the screen, for example 480 - 4*10 = 440 px,
    // and its height follows the content.
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ScreenAdapter.screenWidth - 4 * LayoutDimens.marginUnit, RelativeLayout.LayoutParams.WRAP_CONTENT);
    getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(android.R.drawable.alert_dark_frame));
    setContentView(content, contentParams);
    // Goes through the overridden show(), so the showAllowed gate applies here as well.
    show();
  }

  private RelativeLayout createContentLayout()
  {
    return new DialogContentLayout(this, this.context);
  }

  /**
   * Adds a row placed BELOW the view with id 10009, so every caller gives its message view or
   * block that id before calling this, which puts the confirm button under the text.
   */
  private void addPositiveButton(RelativeLayout content)
  {
    RelativeLayout buttonRow = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    rowParams.addRule(RelativeLayout.BELOW, 10009);
    rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    rowParams.bottomMargin = LayoutDimens.marginUnit;
    rowParams.leftMargin = LayoutDimens.marginUnit;
    rowParams.rightMargin = LayoutDimens.marginUnit;
    buttonRow.setLayoutParams(rowParams);
    content.addView(buttonRow);
    // For example, a 480 px screen with a 10 px margin unit gives a 440 px button.
    int buttonWidth = LayoutDimens.screenWidth - 4 * LayoutDimens.marginUnit;
    StateListDrawable background = DrawableCache.getStateListDrawable(this.context, DrawableCache.pressedIds);
    this.positiveButton = new Button(this.context);
    this.positiveButton.setText(UiStrings.confirmButton);
    this.positiveButton.setBackgroundDrawable(background);
    this.positiveButton.setTextSize(buttonTextSize);
    this.positiveButton.setTextColor(UiStrings.colorWhiteText);
    this.positiveButton.setId(10010);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
    // CENTER_IN_PARENT centres the single button horizontally and vertically within its row.
    buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    buttonParams.topMargin = LayoutDimens.marginUnit;
    buttonParams.bottomMargin = LayoutDimens.marginUnit;
    buttonRow.addView(this.positiveButton, buttonParams);
  }

  /**
   * Does nothing while no show method has built the positive button, so call it after showing.
   */
  public final void setPositiveListener(View.OnClickListener listener)
  {
    if (this.positiveButton != null)
      this.positiveButton.setOnClickListener(listener);
  }

  /**
   * Shows a centred message over a single confirm button. The message carries id 10009 so that
   * addPositiveButton can place its row beneath it.
   */
  public final void showMessage(String message)
  {
    RelativeLayout content = createContentLayout();
    TextLabel messageView = new TextLabel(this.context, UiStrings.baseTextSize, UiStrings.colorWhiteText, message);
    messageView.setId(10009);
    messageView.setGravity(Gravity.CENTER_HORIZONTAL);
    RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    // Each side margin is 5 px less than marginHorizontal; for example, 20 becomes 15.
    messageParams.leftMargin = (-5 + UiStrings.marginHorizontal);
    messageParams.rightMargin = (-5 + UiStrings.marginHorizontal);
    messageParams.topMargin = UiStrings.marginVertical;
    messageParams.bottomMargin = UiStrings.marginVertical;
    content.addView(messageView, messageParams);
    addPositiveButton(content);
    showLayout(content);
  }

  /**
   * Builds a message over a row of two equal-width buttons with the caller's texts, positive at
   * the left and negative at the right. The primary button gets the pressed-style drawable and
   * white text, and the other gets the focused-style drawable and gray-blue text.
   */
  public final void showButtonsDialog(String message, String positiveText, String negativeText, boolean positivePrimary)
  {
    RelativeLayout content = createContentLayout();
    TextLabel messageView = new TextLabel(this.context, UiStrings.baseTextSize, UiStrings.colorWhiteText, message);
    messageView.setId(10009);
    messageView.setGravity(Gravity.CENTER_HORIZONTAL);
    RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    messageParams.topMargin = LayoutDimens.verticalMargin;
    messageParams.setMargins(UiStrings.marginHorizontal, UiStrings.marginVertical, UiStrings.marginHorizontal, UiStrings.marginVertical);
    content.addView(messageView, messageParams);
    RelativeLayout buttonRow = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    rowParams.addRule(RelativeLayout.BELOW, 10009);
    rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    rowParams.bottomMargin = LayoutDimens.marginUnit;
    rowParams.leftMargin = LayoutDimens.marginUnit;
    rowParams.rightMargin = LayoutDimens.marginUnit;
    content.addView(buttonRow, rowParams);
    StateListDrawable pressedDrawable = DrawableCache.getStateListDrawable(this.context, DrawableCache.pressedIds);
    StateListDrawable focusedDrawable = DrawableCache.getStateListDrawable(this.context, DrawableCache.focusedIds);
    StateListDrawable positiveDrawable;
    StateListDrawable negativeDrawable;
    int positiveColor;
    int negativeColor;
    // the flag decides which button gets the primary style
    if (positivePrimary)
    {
      negativeDrawable = focusedDrawable;
      positiveColor = UiStrings.colorWhiteText;
      positiveDrawable = pressedDrawable;
      negativeColor = UiStrings.colorGrayBlue;
    }
    else
    {
      negativeDrawable = pressedDrawable;
      negativeColor = UiStrings.colorWhiteText;
      positiveColor = UiStrings.colorGrayBlue;
      positiveDrawable = focusedDrawable;
    }
    int btnW;
    // Landscape uses the screen height as the base width. Each button gets half of the base minus
    // seven margin units, for example (480 - 7*10) / 2 = 205 px, and integer division drops any
    // odd pixel.
    if (((Activity) this.context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
      btnW = (LayoutDimens.screenHeight - 7 * LayoutDimens.marginUnit) / 2;
    else
      btnW=  (LayoutDimens.screenWidth - 7 * LayoutDimens.marginUnit) / 2;
    Log.e("fuck", "btnW=" + btnW + ", screenW=" + LayoutDimens.screenWidth + ", margin_unit=" + LayoutDimens.marginUnit);
    this.positiveButton = new Button(this.context);
    this.positiveButton.setText(positiveText);
    this.positiveButton.setBackgroundDrawable(positiveDrawable);
    this.positiveButton.setTextSize(buttonTextSize);
    this.positiveButton.setTextColor(positiveColor);
    // Only the positive button gets an id; the negative button is placed by parent alignment
    // alone.
    this.positiveButton.setId(10010);
    RelativeLayout.LayoutParams positiveParams = new RelativeLayout.LayoutParams(btnW, LayoutDimens.buttonHeight);
    positiveParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    // The two buttons are pinned to opposite edges of the row, so the gap between them is whatever
    // width the row has left over.
    positiveParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    positiveParams.topMargin = LayoutDimens.verticalMargin;
    positiveParams.bottomMargin = LayoutDimens.verticalMargin;
    buttonRow.addView(this.positiveButton, positiveParams);
    this.negativeButton = new Button(this.context);
    this.negativeButton.setText(negativeText);
    this.negativeButton.setBackgroundDrawable(negativeDrawable);
    this.negativeButton.setTextSize(buttonTextSize);
    this.negativeButton.setTextColor(negativeColor); 
    RelativeLayout.LayoutParams negativeParams = new RelativeLayout.LayoutParams(btnW, LayoutDimens.buttonHeight);
    negativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    negativeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    negativeParams.topMargin = LayoutDimens.verticalMargin;
    negativeParams.leftMargin = LayoutDimens.marginUnit;
    negativeParams.bottomMargin = LayoutDimens.verticalMargin;
    buttonRow.addView(this.negativeButton, negativeParams);
    showLayout(content);
  }

  /**
   * Same as showButtonsDialog, using the shared confirm and cancel texts from UiStrings.
   */
  public final void showDefaultButtonsDialog(String message, boolean positivePrimary)
  {
    showButtonsDialog(message, UiStrings.confirmButton, UiStrings.cancelButton, positivePrimary);
  }

  /**
   * Only showButtonsDialog builds a negative button; until then this does nothing.
   */
  public final void setNegativeListener(View.OnClickListener listener)
  {
    if (this.negativeButton != null)
      this.negativeButton.setOnClickListener(listener);
  }

  /**
   * Shows a small inverse spinner with the message to its right and no button. With the back key
   * consumed and outside touches ignored, only a dismiss call from code closes it.
   */
  public final void showProgress(String message)
  {
    RelativeLayout content = createContentLayout();
    RelativeLayout row = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    rowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    rowParams.setMargins(0, UiStrings.marginVertical, 0, UiStrings.marginVertical);
    content.addView(row, rowParams);
    ProgressBar spinner = new ProgressBar(this.context, null, android.R.attr.progressBarStyleSmallInverse);
    spinner.setId(10047);
    RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    spinnerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    spinnerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    // The spinner's left margin is twice marginHorizontal scaled to screen width, and the message
    // sits one scaled marginHorizontal to the right of the spinner through the 10047 anchor.
    spinnerParams.leftMargin = ScreenAdapter.scaleWidth(2 * UiStrings.marginHorizontal);
    row.addView(spinner, spinnerParams);
    TextLabel messageView = new TextLabel(this.context, UiStrings.baseTextSize, UiStrings.colorWhiteText, message);
    messageView.setId(10009);
    messageView.setGravity(Gravity.CENTER_HORIZONTAL);
    RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    messageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    messageParams.addRule(RelativeLayout.RIGHT_OF, 10047);
    messageParams.leftMargin = ScreenAdapter.scaleWidth(UiStrings.marginHorizontal);
    row.addView(messageView, messageParams);
    showLayout(content);
  }

  /**
   * Shows a fixed prefix string and the caller's message on one line, a fixed footer string
   * centred below them, and then a confirm button.
   */
  public final void showTitledMessage(String message)
  {
    RelativeLayout content = createContentLayout();
    RelativeLayout messageBlock = new RelativeLayout(this.context);
    RelativeLayout textBlock = new RelativeLayout(this.context);
    RelativeLayout messageRow = new RelativeLayout(this.context);
    // Id 10048 lets the footer be placed BELOW this line, and 10011 anchors the message to the
    // right of the prefix.
    messageRow.setId(10048);
    TextLabel prefixView = new TextLabel(this.context, UiStrings.baseTextSize, Color.WHITE, UiStrings.smsWillBeSentTo);
    prefixView.setId(10011);
    messageRow.addView(prefixView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    TextLabel messageView = new TextLabel(this.context, UiStrings.baseTextSize, Color.WHITE, message);
    RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    messageParams.addRule(RelativeLayout.RIGHT_OF, 10011);
    // This 5 px gap is a raw pixel value that is not scaled like the other margins.
    messageParams.leftMargin = 5;
    messageRow.addView(messageView, messageParams);
    RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    textBlock.addView(messageRow, rowParams);
    TextLabel footerView = new TextLabel(this.context, UiStrings.baseTextSize, Color.WHITE, UiStrings.pleaseNoteReceive);
    RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    footerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    footerParams.addRule(RelativeLayout.BELOW, 10048);
    textBlock.addView(footerView, footerParams);
    RelativeLayout.LayoutParams textBlockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    textBlockParams.topMargin = UiStrings.marginVertical;
    textBlockParams.bottomMargin = UiStrings.marginVertical;
    textBlockParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    textBlockParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    messageBlock.addView(textBlock, textBlockParams);
    // The outer block takes id 10009 so that addPositiveButton places the button row under the
    // whole text block.
    messageBlock.setId(10009);
    RelativeLayout.LayoutParams blockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    blockParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    content.addView(messageBlock, blockParams);
    addPositiveButton(content);
    showLayout(content); //Layout needs to be displayed via DIalog.
  }

  /**
   * Shows one centred line made of a fixed prefix label, the value passed in and a fixed suffix
   * label, chained by RIGHT_OF through ids 10011 and 10012, above a confirm button.
   */
  public final void showLabeledMessage(String balance)
  {
    RelativeLayout content = createContentLayout();
    RelativeLayout messageBlock = new RelativeLayout(this.context);
    RelativeLayout messageRow = new RelativeLayout(this.context);
    TextLabel prefixView = new TextLabel(this.context, UiStrings.baseTextSize, Color.WHITE, UiStrings.cardBalance);
    prefixView.setId(10011);
    messageRow.addView(prefixView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    TextLabel balanceView = new TextLabel(this.context, UiStrings.baseTextSize, Color.WHITE, balance);
    balanceView.setId(10012);
    RelativeLayout.LayoutParams balanceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    balanceParams.addRule(RelativeLayout.RIGHT_OF, 10011);
    messageRow.addView(balanceView, balanceParams);
    TextLabel suffixView = new TextLabel(this.context, UiStrings.baseTextSize, Color.WHITE, UiStrings.yuanSuffix);
    RelativeLayout.LayoutParams suffixParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    suffixParams.addRule(RelativeLayout.RIGHT_OF, 10012);
    messageRow.addView(suffixView, suffixParams);
    RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    rowParams.topMargin = UiStrings.marginVertical;
    rowParams.bottomMargin = UiStrings.marginVertical;
    rowParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    messageBlock.addView(messageRow, rowParams);
    messageBlock.setId(10009);
    RelativeLayout.LayoutParams blockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    blockParams.leftMargin = ScreenAdapter.scaleWidth(UiStrings.marginHorizontal);
    blockParams.rightMargin = ScreenAdapter.scaleWidth(UiStrings.marginHorizontal);
    blockParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    content.addView(messageBlock, blockParams);
    addPositiveButton(content);
    showLayout(content);
  }

  /**
   * Empties the static slot whichever dialog it holds, so showPendingDialog does not bring back a
   * dismissed dialog.
   */
  public final void dismiss()
  {
    super.dismiss();
    pendingDialog = null;
  }

  /**
   * The back key is consumed so the dialog cannot be cancelled that way.
   */
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
      return true;
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Passes to the platform only when showAllowed is true; otherwise the dialog waits in
   * pendingDialog for showPendingDialog.
   */
  public final void show()
  {
    if (showAllowed)
    {
      super.show();
      return;
    }
    // Overwrites any dialog already parked, so only the latest call is kept.
    pendingDialog = this;
  }
}
