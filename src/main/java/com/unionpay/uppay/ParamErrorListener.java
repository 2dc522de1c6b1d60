package com.unionpay.uppay;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK of the dialog shown when the request can't be parsed: dismisses it and ends the payment
 * with "fail".
 */
final class ParamErrorListener implements OnClickListener {
    final PayActivity activity;
    final UnionPayDialog dialog;

    ParamErrorListener(PayActivity activity, UnionPayDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        this.activity.exitWithPayResult("fail");
    }
}
