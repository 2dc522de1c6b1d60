package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Label that toggles its owner's checked state when the finger lifts.
 */
final class ToggleTextView
  extends TextView
{
  final ToggleIconTextRow owner;

  ToggleTextView(ToggleIconTextRow paramToggleIconTextRow, Context paramContext)
  {
    super(paramContext);
    this.owner = paramToggleIconTextRow;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // The down must be consumed; otherwise the matching up is never delivered and the label would
    // not toggle.
    if (paramMotionEvent.getAction() == 0)
      return true;
    if (paramMotionEvent.getAction() == 1)
    {
      ToggleIconTextRow localToggleIconTextRow = this.owner;
      boolean bool;
      if (!this.owner.checked)
        bool = true;
      else
        bool = false;
      localToggleIconTextRow.checked = bool;
      this.owner.updateIcon();
      return true;
    }
    return super.onTouchEvent(paramMotionEvent);
  }
}
