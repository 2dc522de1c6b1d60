/*
 * Built by NextStepListener for its error dialog; the click only dismisses, leaving the refocus to
 * the dismiss listener, which also runs if the dialog closes another way.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * OK of the phone check page's error message: closes it. NextStepDismissListener then refocuses
 * the field.
 */
final class NextStepAlertListener implements OnClickListener {
    final NextStepListener nextStepListener;
    final UnionPayDialog dialog;

    NextStepAlertListener(final NextStepListener nextStepListener, final UnionPayDialog dialog) {
        this.nextStepListener = nextStepListener;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
