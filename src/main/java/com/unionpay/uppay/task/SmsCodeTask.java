package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.UnionPayDialog;

/**
 * Sends an SMS verification code to the phone number given as task data.
 */
public final class SmsCodeTask extends BaseTask
{

    public SmsCodeTask(Context context)
    {
        super(context);
    }

    protected final Object doInBackground(Object params[])
    {
        TaskResult taskresult = (TaskResult)params[0];
        String phoneNumber = (String)taskresult.getData();
        // A return value of -1 means failure.
        if(businessData.payEngine.sendMobileVerifyCode(phoneNumber) == -1)
        {
            fillResponse(taskresult, true);
        }
        return taskresult;
    }

    protected final void onPostExecute(Object result)
    {
        TaskResult taskresult = (TaskResult)result;
        dismissMessageDialog();
        if(taskresult.isFailed())
        {
            showErrorDialog(taskresult);
        } else
        {
            UnionPayDialog unionpaydialog = new UnionPayDialog((PayActivity)context);
            // The dialog shows the task data, which is the phone number.
            unionpaydialog.showTitledMessage((String)taskresult.getData());
            // Only on success is the extra, which must be a CountdownButton, started counting
            // down.
            unionpaydialog.setPositiveListener(new SmsDialogListener(this, unionpaydialog));
            ((CountdownButton)taskresult.getExtra()).startCountdown(UiStrings.secondsUntilRetry);
        }
        super.onPostExecute(taskresult);
    }

    protected final void onPreExecute()
    {
        showMessage(UiStrings.processing);
        super.onPreExecute();
    }
}
