package com.unionpay.uppay.widget;

import android.view.View;
import android.widget.ImageView;

import com.unionpay.uppay.model.PaymentModel;

/**
 * Flips the owner's checked flag on an icon tap and sets the matching drawable. It uses 1021 for
 * checked and 1020 for unchecked, the same pair as updateIcon.
 */
final class ToggleIconClickListener
  implements View.OnClickListener
{
  final ToggleIconTextRow owner;

  ToggleIconClickListener(ToggleIconTextRow paramToggleIconTextRow)
  {
    this.owner = paramToggleIconTextRow;
  }

  public final void onClick(View paramView)
  {
    ToggleIconTextRow localToggleIconTextRow = this.owner;
    boolean boll;
    if (!this.owner.checked)
      boll = true;
    else
      boll = false;
    localToggleIconTextRow.checked=boll;
    if (this.owner.checked)
    {
      ImageView localImageView2 = this.owner.iconView;
      PaymentModel localPaymentModel2 = this.owner.paymentModel;
      localImageView2.setBackgroundDrawable(localPaymentModel2.drawables.getDrawable(1021));
      return;
    }
    ImageView localImageView1 = this.owner.iconView;
    PaymentModel localPaymentModel1 = this.owner.paymentModel;
    localImageView1.setBackgroundDrawable(localPaymentModel1.drawables.getDrawable(1020));
  }
}
