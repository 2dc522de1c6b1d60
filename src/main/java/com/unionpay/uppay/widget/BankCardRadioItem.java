/*
 * Builds one selectable entry in a card list: a radio button on the left, with the card name and
 * the card id beneath it to its right, inside a rounded frame drawn in onDraw. The radio button is
 * not clickable itself. A tap anywhere on the entry reaches onTouchEvent, which checks this entry,
 * unchecks every sibling in the parent CardSelectList and reports this entry's index to it. The
 * index comes from the entry's view id, so the parent must give its children ids in child order.
 */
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

public final class BankCardRadioItem
  extends RelativeLayout
{
  private RadioButton radioButton;
  private TextLabel idView;
  private TextLabel nameView;
  
  public BankCardRadioItem(Context context, BankCardInfo card)
  {
    super(context);
    this.radioButton = new RadioButton(context);
    this.radioButton.setId(10013);
    // Keeping the radio button unclickable lets the entry's onTouchEvent handle selection, so the
    // sibling unchecking below runs for every selection made by touch.
    this.radioButton.setClickable(false);
    Drawable drawable = DrawableCache.createStateListDrawable(context, 
    		DrawableCache.buttonIds);
    this.radioButton.setButtonDrawable(drawable);
    RelativeLayout.LayoutParams radioParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    radioParams.leftMargin=ScreenAdapter.scaleWidth(50);
    radioParams.topMargin=ScreenAdapter.scaleHeight(30);
    addView(radioButton, radioParams);
    this.nameView = new TextLabel(context, UiStrings.normalTextSize, Color.rgb(0, 0, 0), card.getName());
    this.nameView.setId(10014);
    RelativeLayout.LayoutParams nameParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    nameParams.addRule(RelativeLayout.RIGHT_OF, 10013);//说明该 view 相对于10013 
    nameParams.topMargin=ScreenAdapter.scaleHeight(20);
    addView(this.nameView, nameParams);
    this.idView = new TextLabel(context,UiStrings.normalTextSize, Color.rgb(0, 0, 0), card.getId());
    RelativeLayout.LayoutParams idParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The id line is anchored both right of the radio button (10013) and below the name (10014),
    // so the two labels stack in one column.
    idParams.addRule(RelativeLayout.RIGHT_OF, 10013);
    idParams.addRule(RelativeLayout.BELOW, 10014);
    addView(this.idView, idParams);
    setPadding(0, ScreenAdapter.scaleHeight(10), 0, ScreenAdapter.scaleHeight(10));
    // Setting a background, even a transparent one, lets the framework call onDraw for this
    // layout, which is where the frame is drawn.
    setBackgroundColor(Color.TRANSPARENT);
  }
  
  public final void setChecked(boolean checked)
  {
    this.radioButton.setChecked(checked);
  }
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int left=ScreenAdapter.scaleWidth(15);
    // At scale 1 the padding of 10 and the name's top margin of 20 put the name's top at 30, so
    // the frame's top is 20.
    int top=this.nameView.getTop()-ScreenAdapter.scaleHeight(10);
    int right=getWidth() - ScreenAdapter.scaleWidth(15);
    int bottom=getHeight();
    Paint paint = AppHelper.createPaint();
    RectF frame = new RectF(left, top, right, bottom - ScreenAdapter.halfDensity);
    canvas.drawRoundRect(frame,ScreenAdapter.scaleWidth(15),ScreenAdapter.scaleHeight(15), paint);
  }
  
  public final boolean onTouchEvent(MotionEvent event)
  {
    // Only the release of a touch on an unchecked entry changes anything; tapping the entry that
    // is already checked does nothing. Returning true for every event, including ACTION_DOWN,
    // keeps the later ACTION_UP coming to this view.
    if ((!this.radioButton.isChecked()) && (event.getAction() == MotionEvent.ACTION_UP))
    {
      this.radioButton.setChecked(true);
      // Assumes the parent is a CardSelectList and every child is a BankCardRadioItem; anything
      // else makes these casts throw ClassCastException.
      CardSelectList list = (CardSelectList)getParent();
      int id = getId();
      // item ids start at 10015, so id - 10015 is the child index
      for (int j = 0;;j++)
      {
        if (j >= list.getChildCount()) {
          break;
        }
        // For example, id 10017 gives index 2: children 0, 1, 3 and onward are unchecked, and
        // child 2 keeps the check set above.
        if (j != id - 10015) {
          ((BankCardRadioItem)list.getChildAt(j)).setChecked(false);
        }
      }
      list.setSelectedIndex(getId() - 10015);
    }
    return true;
  }
}
