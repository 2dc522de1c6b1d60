package com.unionpay.uppay;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK of the dialog shown when a second order arrives while one is being paid: dismisses it and
 * ends the new request with "fail".
 */
final class OrderChangedListener implements OnClickListener {
    final PayActivity activity;
    final UnionPayDialog dialog;

    OrderChangedListener(PayActivity activity, UnionPayDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        this.activity.exitWithPayResult("fail");
    }
}
