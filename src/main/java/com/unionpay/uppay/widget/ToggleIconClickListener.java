/*
 * Handles taps on a ToggleIconTextRow's icon: it flips the row's shared checked flag, then shows
 * drawable 1021 when checked and 1020 when not, the same choice updateIcon makes.
 */
package com.unionpay.uppay.widget;

import android.view.View;

final class ToggleIconClickListener
  implements View.OnClickListener
{
  final ToggleIconTextRow owner;

  ToggleIconClickListener(ToggleIconTextRow owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view)
  {
    boolean newChecked;
    if (!this.owner.checked)
      newChecked = true;
    else
      newChecked = false;
    this.owner.checked=newChecked;
    if (this.owner.checked)
    {
      this.owner.iconView.setBackgroundDrawable(this.owner.paymentModel.drawables.getDrawable(1021));
      return;
    }
    this.owner.iconView.setBackgroundDrawable(this.owner.paymentModel.drawables.getDrawable(1020));
  }
}
