/*
 * Handles the confirm button of the root warning shown by InitCardEngineTask.onPostExecute. It
 * dismisses that warning and then does what the task would have done without it. A failed result
 * goes to the task's showErrorDialog, which also stops the loading view. Any other result opens
 * the order notice view through openNoticeView.
 */
package com.unionpay.uppay.task;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.widget.UnionPayDialog;

final class RootWarningListener implements OnClickListener {
    final UnionPayDialog dialog;
    final TaskResult result;
    final PayActivity activity;
    final InitCardEngineTask task;

    RootWarningListener(InitCardEngineTask initCardEngineTask, UnionPayDialog unionPayDialog, TaskResult taskResult, PayActivity payActivity) {
        this.task = initCardEngineTask;
        this.dialog = unionPayDialog;
        this.result = taskResult;
        this.activity = payActivity;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        if (this.result.isFailed()) {
            this.task.showErrorDialog(this.result);
            return;
        }
        InitCardEngineTask.openNoticeView(this.task, this.activity);
    }
}
