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

  OpenPayViewClickListener(ToggleIconTextRow paramToggleIconTextRow, Context paramContext)
  {
    this.owner = paramToggleIconTextRow;
    this.context = paramContext;
  }

  public final void onClick(View paramView)
  {
    // The context must be a PayActivity. The agreement view replaces the whole activity content,
    // not just this row.
    PayActivity pa=(PayActivity)this.context;
    pa.setContentView(new PayAgreementView(pa));
  }
}
