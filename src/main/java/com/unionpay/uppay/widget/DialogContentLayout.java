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

  public DialogContentLayout(UnionPayDialog dialog, Context context)
  {
    super(context);
    this.owner = dialog;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutDimens.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
    dialog.getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(android.R.drawable.alert_dark_frame));
    setLayoutParams(layoutParams);
  }

  /**
   * If content attaches while showAllowed is false, the dialog is hidden and queued as pending. It
   * stays off screen until showPendingDialog.
   */
  protected final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (!UnionPayDialog.showAllowed)
    {
      UnionPayDialog.pendingDialog = this.owner;
      this.owner.hide();
    }
  }
}
