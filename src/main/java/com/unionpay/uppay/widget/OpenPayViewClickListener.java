/*
 * On click, replaces the hosting activity's whole content with a new PayAgreementView; the stored
 * context must be a PayActivity, or the cast throws ClassCastException.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.view.PayAgreementView;

final class OpenPayViewClickListener
  implements View.OnClickListener
{
  final Context context;
  final ToggleIconTextRow owner;

  OpenPayViewClickListener(ToggleIconTextRow row, Context context)
  {
    this.owner = row;
    this.context = context;
  }

  public final void onClick(View view)
  {
    PayActivity activity=(PayActivity)this.context;
    activity.setContentView(new PayAgreementView(activity));
  }
}
