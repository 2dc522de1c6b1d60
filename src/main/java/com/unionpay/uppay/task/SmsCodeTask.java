/*
 * Asks the engine to send an SMS verification code to the phone number carried as the TaskResult
 * data. The number is passed to the engine unchanged. On success, onPostExecute shows a dialog and
 * starts a retry countdown on the button that was passed as the TaskResult extra. On failure it
 * shows the error dialog.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.UnionPayDialog;

public final class SmsCodeTask extends BaseTask
{

    public SmsCodeTask(Context context)
    {
        super(context);
    }

    protected final Object doInBackground(Object params[])
    {
        TaskResult taskResult = (TaskResult)params[0];
        String phoneNumber = (String)taskResult.getData();
        // A return of -1 means the send failed. fillResponse(true) fills the details from the
        // engine's response.
        if(payData.payEngine.sendMobileVerifyCode(phoneNumber) == -1)
        {
            fillResponse(taskResult, true);
        }
        return taskResult;
    }

    protected final void onPostExecute(Object result)
    {
        TaskResult taskResult = (TaskResult)result;
        dismissMessageDialog();
        if(taskResult.isFailed())
        {
            showErrorDialog(taskResult);
        } else
        {
            UnionPayDialog codeSentDialog = new UnionPayDialog((PayActivity)context);
            // The dialog's text is the TaskResult data, which is the phone number string passed
            // in.
            codeSentDialog.showTitledMessage((String)taskResult.getData());
            codeSentDialog.setPositiveListener(new SmsDialogListener(this, codeSentDialog));
            ((CountdownButton)taskResult.getExtra()).startCountdown(UiStrings.secondsUntilRetry);
        }
        super.onPostExecute(taskResult);
    }

    protected final void onPreExecute()
    {
        showMessage(UiStrings.processing);
        super.onPreExecute();
    }
}
