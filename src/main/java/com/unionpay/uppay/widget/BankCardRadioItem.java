package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

/**
 * Selectable row with a radio button on the left and the card's name above its id. Its id must be
 * 10015 plus its index in the parent CardSelectList.
 */
public final class BankCardRadioItem
  extends RelativeLayout
{
  private RadioButton radioButton;
  private LabelValueView2 idView;
  private LabelValueView2 nameView;
  
  public BankCardRadioItem(Context paramContext, BankCardInfo paramBankCardInfo)
  {
    super(paramContext);
    this.radioButton = new RadioButton(paramContext);
    this.radioButton.setId(10013);
    // Not clickable, so taps fall through to this row's onTouchEvent. That handler keeps only one
    // sibling checked.
    this.radioButton.setClickable(false);
    Drawable drawable = DrawableCache.createStateListDrawable(paramContext, 
    		DrawableCache.buttonIds);
    this.radioButton.setButtonDrawable(drawable);
    RelativeLayout.LayoutParams layoutparams=new RelativeLayout.LayoutParams(-2, -2);
    layoutparams.leftMargin=ScreenAdapter.scaleWidth(50);
    layoutparams.topMargin=ScreenAdapter.scaleHeight(30);
    addView(radioButton, layoutparams);
    this.nameView = new LabelValueView2(paramContext, UiStrings.normalTextSize, Color.rgb(0, 0, 0), paramBankCardInfo.getName());
    this.nameView.setId(10014);
    RelativeLayout.LayoutParams layoutparams1=new RelativeLayout.LayoutParams(-2, -2);
    layoutparams1.addRule(1, 10013);//说明该 view 相对于10013 
    layoutparams1.topMargin=ScreenAdapter.scaleHeight(20);
    addView(this.nameView, layoutparams1);
    this.idView = new LabelValueView2(paramContext,UiStrings.normalTextSize, Color.rgb(0, 0, 0), paramBankCardInfo.getId());
    RelativeLayout.LayoutParams layoutparams2=new RelativeLayout.LayoutParams(-2, -2);
    layoutparams2.addRule(1, 10013);
    layoutparams2.addRule(3, 10014);  //说明该 view 位于10014 的下方
    addView(this.idView, layoutparams2);
    setPadding(0, ScreenAdapter.scaleHeight(10), 0, ScreenAdapter.scaleHeight(10));
    // A non-null background, even a transparent one, lets this ViewGroup run onDraw, so the
    // rounded card gets painted.
    setBackgroundColor(Color.TRANSPARENT);
  }
  
  public final void setChecked(boolean flag)
  {
    this.radioButton.setChecked(flag);
  }
  /**
   * Draws the card frame behind the children, inset 15 scaled units on each side and starting 10
   * scaled units above the name view. With width 480 and a scale of 1 the rectangle spans x 15 to
   * 465.
   */
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int i=ScreenAdapter.scaleWidth(15);
    int j=this.nameView.getTop()-ScreenAdapter.scaleHeight(10);
    int k=getWidth() - ScreenAdapter.scaleWidth(15);
    int l=getHeight();
    Paint paint = new Paint();
    paint = AppHelper.createPaint();
    RectF rectf = new RectF(i, j, k, l - ScreenAdapter.halfDensity);
    canvas.drawRoundRect(rectf,ScreenAdapter.scaleWidth(15),ScreenAdapter.scaleHeight(15), paint);
  }
  
  /**
   * Returns true for every event so the down is consumed and the matching up still arrives. Only
   * an up on an unchecked item changes the selection.
   */
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if ((!this.radioButton.isChecked()) && (paramMotionEvent.getAction() == 1))
    {
      this.radioButton.setChecked(true);
      // The parent must be a CardSelectList whose children are all BankCardRadioItem, or these
      // casts throw.
      CardSelectList localCardSelectList = (CardSelectList)getParent();
      int i = getId();
      // item ids start at 10015, so id - 10015 is the child index
      for (int j = 0;;j++)
      {
        int k = localCardSelectList.getChildCount();
        if (j >= k) {
          break;
        }
        if (j != i - 10015) {
          ((BankCardRadioItem)localCardSelectList.getChildAt(j)).setChecked(false);
        }
      }
      int m = getId();
      localCardSelectList.setSelectedIndex(m - 10015);
    }
    return true;
  }
}
