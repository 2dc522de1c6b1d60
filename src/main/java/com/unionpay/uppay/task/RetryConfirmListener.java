/*
 * Handles the cancel button of the upgrade-exit error dialog built in BaseTask.showErrorDialog. It
 * dismisses the task's dialog. When the result code is pay-amount-limited or upgrade-exit, it also
 * ends the payment activity with a "fail" result. For any other code the click only closes the
 * dialog.
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.OperationCode;

final class RetryConfirmListener implements OnClickListener {
    final BaseTask task;
    final TaskResult result;

    RetryConfirmListener(BaseTask baseTask, TaskResult taskResult) {
        this.task = baseTask;
        this.result = taskResult;
    }

    public final void onClick(View v) {
        this.task.dialog.dismiss();
        Log.e("BaseTask", "onErrorDialogConfirmed ---");
        PayActivity activity = (PayActivity) this.task.context;
        int operationCode = this.result.getCode();
        if (operationCode == OperationCode.OPERATION_PAYAMOUNT_LIMITED.value || operationCode == OperationCode.OPERATION_UPGRADE_EXIT.value) {
            activity.exitWithPayResult("fail");
        }
    }
}
