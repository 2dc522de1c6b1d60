/*
 * Handles the confirm button of every error dialog built in BaseTask.showErrorDialog. For the
 * upgrade-exit code it hands the engine's upgrade URL to the activity and then exits with "fail".
 * Any other code goes to the task's handleOperation, so subclass overrides such as
 * InitCardEngineTask's are the ones that run.
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.util.OperationCode;

final class UpgradeExitListener implements OnClickListener {
    final BaseTask task;
    final TaskResult result;

    UpgradeExitListener(BaseTask baseTask, TaskResult taskResult) {
        this.task = baseTask;
        this.result = taskResult;
    }

    public final void onClick(View v) {
        this.task.dialog.dismiss();
        Log.e("BaseTask", "onErrorDialogConfirmed +++");
        if (this.result.getCode() == OperationCode.OPERATION_UPGRADE_EXIT.value) {
            String url = this.task.payData.payEngine.getUpgradeURL();
            this.task.payActivity.notifyUpgrade(url);
            this.task.payActivity.exitWithPayResult("fail");
            return;
        }
        this.task.handleOperation(this.result);
    }
}
