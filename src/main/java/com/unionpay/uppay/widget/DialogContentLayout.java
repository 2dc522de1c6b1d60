package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.LayoutDimens;

/**
 * Root view of each dialog's content, as wide as the screen.
 */
final class DialogContentLayout
  extends RelativeLayout
{
  final UnionPayDialog owner;

  public DialogContentLayout(UnionPayDialog paramUnionPayDialog, Context paramContext)
  {
    super(paramContext);
    this.owner = paramUnionPayDialog;
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(LayoutDimens.screenWidth, -2);
    paramUnionPayDialog.getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(17301504));
    setLayoutParams(localLayoutParams2);
  }

  /**
   * If content attaches while suppressed is false, the dialog is hidden and queued as pending. It
   * stays off screen until showPendingDialog.
   */
  protected final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (!UnionPayDialog.suppressed)
    {
      UnionPayDialog.pendingDialog = this.owner;
      this.owner.hide();
    }
  }
}
