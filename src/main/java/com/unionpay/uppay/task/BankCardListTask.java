/*
 * Loads the bank card list into the shared payment model on first use, then shows the card
 * selection page. doInBackground powers the pay engine on, fetches the list and powers it down. On
 * failure it fills the TaskResult with the engine's message and code. onPreExecute shows a
 * progress dialog only when a fetch is about to happen. onPostExecute closes that dialog and then
 * shows either the error dialog or the card selection view.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.view.CardSelectView;

import java.util.ArrayList;

public final class BankCardListTask extends BaseTask {
    public BankCardListTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskResult taskResult = (TaskResult) params[0];
        // The list is fetched only while bankCards is null. A failed fetch sets it back to null, so
        // a later run fetches again.
        if (this.payData.bankCards == null) {
            // The list is created before the call so the engine can fill it in place.
            this.payData.bankCards = new ArrayList();
            this.payData.payEngine.powerOn();
            if (!this.payData.payEngine.getBankCardList(AppHelper.getCardListParam(), this.payData.bankCards, this.payData.resultInfo)) {
                fillResponse(taskResult, true);
                this.payData.bankCards = null;
            }
            // Power down runs whether or not the fetch succeeded.
            this.payData.payEngine.powerDown();
        }
        return taskResult;
    }

    @Override
    protected final void onPreExecute() {
        if (AppHelper.getModel(this.context).bankCards == null) {
            showMessage(UiStrings.processing);
        }
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        dismissMessageDialog();
        if (taskResult.isFailed()) {
            showErrorDialog(taskResult);
            return;
        }
        Activity activity = (Activity) this.context;
        PaymentModel model = AppHelper.getModel(this.context);
        // The selection view is cached under key 20003: it is built once, and later runs only
        // refresh its selection.
        CardSelectView selectView = (CardSelectView) model.viewCache.getView(20003);
        if (selectView == null) {
            selectView = new CardSelectView(activity);
            model.viewCache.putView(20003, selectView);
        } else {
            selectView.refreshSelection();
        }
        activity.setContentView(selectView);
    }
}
