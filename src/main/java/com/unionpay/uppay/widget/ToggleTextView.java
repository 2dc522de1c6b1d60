/*
 * Serves as the label in mode 0 of ToggleIconTextRow: a completed tap flips the owner's checked
 * flag and calls updateIcon. ACTION_DOWN is consumed so that ACTION_UP follows, and other actions
 * fall through to TextView.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

final class ToggleTextView
  extends TextView
{
  final ToggleIconTextRow owner;

  ToggleTextView(ToggleIconTextRow owner, Context context)
  {
    super(context);
    this.owner = owner;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      return true;
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      boolean newChecked;
      if (!this.owner.checked)
        newChecked = true;
      else
        newChecked = false;
      this.owner.checked = newChecked;
      this.owner.updateIcon();
      return true;
    }
    return super.onTouchEvent(event);
  }
}
