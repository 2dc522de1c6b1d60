/*
 * Startup task that checks the order info, chooses between SD card pay and no-card pay, and
 * initializes the pay engine. The constructor sets up the engine's JNI environment before any
 * background work runs. doInBackground maps the order type to transType, powers the engine on to
 * look for SD cards, and checks the fields the chosen mode requires. For no-card pay it then loads
 * any bound card and calls engine init. onPostExecute warns first if a su binary exists; otherwise
 * it shows the error dialog or the order notice view. The root warning's confirm button leads to
 * the same two outcomes.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.PAAInfo;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.CardCacheCleaner;
import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.view.LoadingView;
import com.unionpay.uppay.view.OrderView;
import com.unionpay.uppay.widget.UnionPayDialog;

import java.io.File;
import java.util.ArrayList;

public final class InitCardEngineTask extends BaseTask {
    public InitCardEngineTask(Context context) {
        super(context);
        Activity activity = (Activity) context;
        this.payData.payEngine.initJNIEnv(activity, this.payData.paaInfo.isUseTestUrl(), this.payData.state.jniEnvFlag);
    }

    /**
     * A new OrderView is built on each call and replaces whatever is cached under key 20004.
     */
    private void showNoticeView(Activity activity) {
        OrderView orderView = new OrderView(activity);
        AppHelper.getModel(this.context).viewCache.putView(20004, orderView);
        activity.setContentView(orderView);
    }

    /**
     * Static bridge so RootWarningListener can reach the private showNoticeView.
     */
    static void openNoticeView(InitCardEngineTask task, Activity activity) {
        task.showNoticeView(activity);
    }

    /**
     * Drops all bound-card state so the flow continues as a new-card payment: cached card data,
     * both card references and the account unique ID in the order info.
     */
    private void resetBusinessData() {
        CardCacheCleaner.clearCardCache(this.context);
        this.payData.defaultCard = null;
        this.payData.currentCard = null;
        this.payData.paaInfo.setAccountUniqueID(null);
        this.payData.state.isNewCard = true;
    }

    /**
     * Both amounts pass through AppHelper.formatAmount before parsing. overLimit is true when the
     * order amount equals or exceeds the limit: with limit 500.00 and amount 500.00 it is true. If
     * the engine gives no limit, limitedAmount and overLimit keep their earlier values.
     */
    private void checkLimitedAmount() {
        float transAmount;
        String limitedAmount = AppHelper.formatAmount(this.payData.payEngine.getLimitedAmout());
        if (limitedAmount != null) {
            this.payData.limitedAmount = Float.parseFloat(limitedAmount);
            transAmount = Float.parseFloat(AppHelper.formatAmount(this.payData.paaInfo.getTransAmount()));
            boolean overLimit = transAmount >= this.payData.limitedAmount;
            this.payData.state.overLimit = overLimit;
        }
    }

    /**
     * Replaces bankCards with a new list and expects the engine to be powered on already. It
     * returns true only when the engine call succeeds and at least one card comes back.
     */
    private boolean fetchSdBankCardList() {
        boolean found = false;
        Logger.infoLog("uppay", "fetchBankcardListForSD() +++ \n");
        this.payData.bankCards = new ArrayList();
        if (this.payData.payEngine.getBankCardList(AppHelper.getCardListParam(), this.payData.bankCards, this.payData.resultInfo) && this.payData.bankCards.size() != 0) {
            int n;
            found = true;
            Logger.infoLog("uppay", " support [*sd card*] pay. \n");
            for (n = 0; n < this.payData.bankCards.size(); n++) {
                Logger.infoLog("uppay", new StringBuilder("card idx:").append(((BankCardInfo) this.payData.bankCards.get(n)).getIndex()).toString());
            }
        } else {
            Logger.infoLog("uppay", " support [*no card*] pay. \n");
        }
        Logger.infoLog("uppay", "fetchBankcardListForSD() --- \n");
        return found;
    }

    @Override
    protected final void showErrorDialog(TaskResult result) {
        ((LoadingView) this.payData.viewCache.getView(20002)).stopLoading();
        super.showErrorDialog(result);
    }

    @Override
    protected final void handleOperation(TaskResult result) {
        Log.d("uppay", "InitCardEngine doSkipToOtherView +++");
        int code = result.getCode();
        PayActivity activity = (PayActivity) this.context;
        // Do-nothing sends an inactive broadcast and exits with "fail". Pay-amount-limited does
        // not exit: it switches to new-card state, rechecks the limit and shows the notice view.
        // Every other code goes to BaseTask.
        if (code == OperationCode.OPERATION_DO_NOTHING.value) {
            Log.d("uppay", "InitCardEngine doSkipToOtherView operation_do_nothing");
            activity.sendInactiveBroadcast();
            activity.exitWithPayResult("fail");
        } else if (code == OperationCode.OPERATION_PAYAMOUNT_LIMITED.value) {
            Log.d("uppay", "InitCardEngine doSkipToOtherView 3");
            Log.d("uppay", "InitCardEngine doSkipToOtherView operation_payamount_limited");
            resetBusinessData();
            checkLimitedAmount();
            showNoticeView(activity);
        } else {
            Log.d("uppay", "InitCardEngine doSkipToOtherView 4");
            super.handleOperation(result);
        }
        Log.d("uppay", "InitCardEngine doSkipToOtherView ---");
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskResult result = (TaskResult) params[0];
        // This check only decides whether transType is set; it never stops the task. An unknown
        // type also leaves transType unchanged.
        boolean checkPaaValid = true;
        PAAInfo paaInfo = this.payData.paaInfo;
        if (paaInfo == null || AppHelper.isEmpty(paaInfo.getType()) || AppHelper.isEmpty(paaInfo.getSubmitTime()) || AppHelper.isEmpty(paaInfo.getOrderId()) || AppHelper.isEmpty(paaInfo.getTransAmount()) || AppHelper.isEmpty(paaInfo.getSignature())) {
            checkPaaValid = false;
        }
        Logger.debugLog("uppay", new StringBuilder("checkPaaValid : ").append(checkPaaValid).toString());
        if (checkPaaValid) {
            if (this.payData.paaInfo.getType().equalsIgnoreCase("Purchase")) {
                this.payData.state.transType = 0;
            } else if (this.payData.paaInfo.getType().equalsIgnoreCase("PurchaseAdvice")) {
                this.payData.state.transType = 1;
            } else if (this.payData.paaInfo.getType().equalsIgnoreCase("Repayment")) {
                this.payData.state.transType = 2;
            } else if (this.payData.paaInfo.getType().equalsIgnoreCase("PreAuth")) {
                this.payData.state.transType = 3;
            }
        }
        Logger.debugLog("uppay", "determineUPCardOrNoCardPay() +++");
        this.payData.state.cardDetected = false;
        // Power down runs only if power on succeeded. sdCardPay stays false when power on fails or
        // no SD card is found.
        boolean poweredOn = this.payData.payEngine.powerOn();
        if (poweredOn && fetchSdBankCardList()) {
            this.payData.state.sdCardPay = true;
            Logger.debugLog("uppay", "can use sd card");
        } else {
            this.payData.state.sdCardPay = false;
        }
        if (poweredOn) {
            this.payData.payEngine.powerDown();
        }
        Logger.debugLog("uppay", "determineUPCardOrNoCardPay() ---");
        if (this.payData.state.sdCardPay) {
            Logger.debugLog("uppay", "checkPaaForSdCardPay() +++");
            paaInfo = this.payData.paaInfo;
            // SD card pay needs its own field set, such as merchant, terminal and SP id, and never
            // returns early. A missing field marks the result failed with only a message; no code
            // is set.
            boolean checkPaaForSDCardPayValid = (paaInfo == null || AppHelper.isEmpty(paaInfo.getType()) || AppHelper.isEmpty(paaInfo.getTransAmount()) || AppHelper.isEmpty(paaInfo.getOrderId()) || AppHelper.isEmpty(paaInfo.getMerchantId()) || AppHelper.isEmpty(paaInfo.getMerchantName()) || AppHelper.isEmpty(paaInfo.getTerminalId()) || AppHelper.isEmpty(paaInfo.getSpId())) ? false : true;
            if (!checkPaaForSDCardPayValid) {
                fillResponse(result, false);
                result.setMessage(UiStrings.orderInfoError);
            }
            Logger.debugLog("uppay", new StringBuilder("checkPaaForSdCardPay() ---, valid:").append(checkPaaForSDCardPayValid).toString());
        } else {
            boolean valid;
            paaInfo = this.payData.paaInfo;
            // Repayment (transType 2) needs only the second account number, content provide and
            // service info.
            if (this.payData.state.transType == 2) {
                valid = (paaInfo == null || AppHelper.isEmpty(paaInfo.getAccountNumber2()) || AppHelper.isEmpty(paaInfo.getContentProvide()) || AppHelper.isEmpty(paaInfo.getServiceInfo())) ? false : true;
                Logger.infoLog("uppay", new StringBuilder("trans type is repayment, valid = ").append(valid).toString());
            } else {
                valid = (paaInfo == null || AppHelper.isEmpty(paaInfo.getType()) || AppHelper.isEmpty(paaInfo.getSubmitTime()) || AppHelper.isEmpty(paaInfo.getOrderId()) || AppHelper.isEmpty(paaInfo.getTransAmount()) || AppHelper.isEmpty(paaInfo.getMerchantId()) || AppHelper.isEmpty(paaInfo.getMerchantName()) || AppHelper.isEmpty(paaInfo.getTerminalId()) || AppHelper.isEmpty(paaInfo.getOrderContent()) || AppHelper.isEmpty(paaInfo.getSignature()) || AppHelper.isEmpty(paaInfo.getSysProvide())) ? false : true;
                Logger.infoLog("uppay", new StringBuilder("trans type is not repayment, valid = ").append(valid).toString());
            }
            if (!valid) {
                fillResponse(result, false);
                result.setMessage(UiStrings.orderInfoError);
            }
            // Invalid order info returns before engine init, with the result already marked
            // failed.
            if (!valid) {
                return result;
            }
            String appInfo = AppHelper.encodeInfo(new StringBuilder("Android ").append(DeviceInfo.getMobilePlatformVersion()).toString());
            SharedPreferences shared = context.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE);
            PaymentModel model = (PaymentModel) ((PayActivity) context).getPayData();
            // In launch mode 3 the bound card comes from the model instead of the preferences.
            boolean hasBindingCard = model.state.invokePluginMethod == 3 ? (model.tencentUid == null || model.tencentUid.length() == 0 || model.bankInfo == null || model.bankInfo.length() == 0) ? false : (model.cardType != null && ("CreditCard".equalsIgnoreCase(model.cardType) || "DebitCard".equalsIgnoreCase(model.cardType) || "PrepaidCard".equalsIgnoreCase(model.cardType))) && model.cardNo != null && model.cardNo.length() != 0 : shared.getBoolean("hasBindingCard", false);
            // In mode 3 a bound card needs non-empty UID and bankInfo, a cardType of CreditCard,
            // DebitCard or PrepaidCard, and a non-empty cardNo. Otherwise the stored
            // hasBindingCard flag decides, defaulting to false. isNewCard is the inverse.
            this.payData.state.isNewCard = !hasBindingCard;
            if (hasBindingCard) {
                Logger.debugLog("uppay", "InitCardEngineTask.doInitForNoCardPay hasBinding = true");
                SharedPreferences preferences = this.context.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE);
                // The card index always comes from preferences, even in mode 3, where the logo
                // path stays null.
                int cardIndex = preferences.getInt("cardInfo_index", 0);
                String name = null;
                String type = "DebitCard";
                String logoPath = null;
                String uniqueID = null;
                PaymentModel paymentModel = (PaymentModel) ((PayActivity) this.context).getPayData();
                if (paymentModel.state.invokePluginMethod == 3) {
                    uniqueID = paymentModel.tencentUid;
                    type = paymentModel.cardType;
                    name = paymentModel.bankInfo;
                } else {
                    uniqueID = preferences.getString("cardInfo_uniqueID", null);
                    type = preferences.getString("cardInfo_type", "DebitCard");
                    name = preferences.getString("cardInfo_name", null);
                    logoPath = preferences.getString("cardInfo_logoPath", null);
                }
                // The default card starts with no id, which is filled from the engine after a
                // successful init. Its unique ID is copied into the order info before init.
                this.payData.defaultCard = new BankCardInfo(cardIndex, name, null, type, logoPath, uniqueID);
                this.payData.currentCard = new BankCardInfo();
                this.payData.paaInfo.setAccountUniqueID(this.payData.defaultCard.getUniqueID());
            }
            String modelInfo = AppHelper.encodeInfo(Build.MODEL);
            // Init returns 0 on success. Only then are the phone number and card number read back
            // for a bound card.
            if (this.payData.payEngine.init(this.payData.paaInfo, modelInfo, appInfo, DeviceInfo.getIMEI(context), this.payData.state.transType) == 0) {
                if (hasBindingCard) {
                    this.payData.inputInfo.setPhoneNumber(this.payData.payEngine.getPhoneNumber());
                    Logger.debugLog("uppay", "businessData.payEngine.getCardNumber() read");
                    this.payData.defaultCard.setId(this.payData.payEngine.getCardNumber());
                }
                checkLimitedAmount();
            } else {
                int[] codeHolder = new int[1];
                this.payData.payEngine.getResponseMsg(codeHolder);
                // An input-card-number code means the bound card cannot be used. The task falls
                // back to new-card state without marking the result failed.
                if (codeHolder[0] == OperationCode.OPERATION_INPUT_CARD_NUMBER.value) {
                    resetBusinessData();
                    checkLimitedAmount();
                } else if (!this.payData.state.sdCardPay) {
                    // This branch runs only when sdCardPay is false, so any other failure is
                    // filled from the engine's message and code.
                    fillResponse(result, true);
                }
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        Activity activity = (Activity) this.context;
        // Nothing is shown while the activity is finishing.
        if (!activity.isFinishing()) {
            boolean rooted;
            // A su binary means the device is rooted.
            if (new File("/system/bin/su").exists()) {
                rooted = true;
            } else {
                rooted = false;
            }
            // The root warning comes before both success and failure; its confirm listener decides
            // which of the two follows.
            if (rooted) {
                Log.i("uppay", " showRootMessage +++");
                ((LoadingView) this.payData.viewCache.getView(20002)).stopLoading();
                PayActivity payActivity = (PayActivity) this.context;
                UnionPayDialog dialog = new UnionPayDialog(this.context);
                dialog.showDefaultButtonsDialog(UiStrings.unlockedPhoneWarning, true);
                dialog.setPositiveListener(new RootWarningListener(this, dialog, taskResult, payActivity));
                dialog.setNegativeListener(new RootCancelListener(this, dialog, payActivity));
            } else if (taskResult.isFailed()) {
                showErrorDialog(taskResult);
            } else {
                showNoticeView(activity);
            }
            super.onPostExecute(taskResult);
        }
    }
}
