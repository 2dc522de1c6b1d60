/*
 * Shared base for the payment AsyncTasks, holding the activity context and the payment model taken
 * from it. Subclasses bracket their work with showMessage and dismissMessageDialog and use
 * fillResponse to mark a TaskResult failed and load its message and code. showErrorDialog presents
 * that result, and its buttons are wired to listeners in this package. Those listeners either end
 * the payment, start an upgrade, or call handleOperation. handleOperation maps the result's
 * operation code to the page the user returns to, clearing the fields that must be entered again.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.CardCacheCleaner;
import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.BankCardFormView;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.CardPinView;
import com.unionpay.uppay.view.PhoneVerifyView;
import com.unionpay.uppay.widget.UnionPayDialog;

public abstract class BaseTask extends AsyncTask {
    protected UnionPayDialog dialog = null;
    protected Context context = null;
    protected PaymentModel payData = null;
    private UnionPayDialog messageDialog = null;
    protected PayActivity payActivity = null;

    public BaseTask(Context context) {
        this.context = context;
        this.payData = AppHelper.getModel(this.context);
        // The context must be a PayActivity, otherwise this cast throws ClassCastException when
        // the task is built.
        this.payActivity = (PayActivity) this.context;
    }

    protected final void dismissMessageDialog() {
        if (this.messageDialog != null) {
            this.messageDialog.dismiss();
        }
    }

    protected void showErrorDialog(TaskResult result) {
        // Kept in a field so the click listeners can reach the dialog through the task and dismiss
        // it.
        this.dialog = new UnionPayDialog(this.context);
        // Pay-amount-limited and upgrade-exit codes get a confirm/cancel dialog, and the cancel
        // listener differs between them. Any other code gets a plain message.
        if (result.getCode() == OperationCode.OPERATION_PAYAMOUNT_LIMITED.value) {
            this.dialog.showButtonsDialog(result.getMessage(), UiStrings.confirmButton, UiStrings.cancelButton, true);
            this.dialog.setNegativeListener(new ErrorConfirmListener(this, result));
        } else if (result.getCode() == OperationCode.OPERATION_UPGRADE_EXIT.value) {
            this.dialog.showButtonsDialog(result.getMessage(), UiStrings.confirmButton, UiStrings.cancelButton, true);
            this.dialog.setNegativeListener(new RetryConfirmListener(this, result));
        } else {
            this.dialog.showMessage(result.getMessage());
        }
        // Every error dialog, the plain message one included, shares this positive listener.
        this.dialog.setPositiveListener(new UpgradeExitListener(this, result));
    }

    /**
     * With doPowerDown false, the result is only marked failed, and the caller must set its own
     * message.
     */
    protected void fillResponse(TaskResult result, boolean doPowerDown) {
        result.markFailed();
        if (!doPowerDown) {
            return;
        }
        // In SD card pay, every task except InitCardEngineTask takes the message and code from
        // payData.resultInfo. Otherwise they come from the engine.
        if (this.payData.state.sdCardPay && !(this instanceof InitCardEngineTask)) {
            result.setMessage(this.payData.resultInfo.getErrMessage());
            result.setCode(this.payData.resultInfo.getOperationCode());
            return;
        }
        // One-element array used as an out parameter: getResponseMsg returns the message and
        // writes the operation code into slot 0.
        int[] codeHolder = new int[1];
        result.setMessage(this.payData.payEngine.getResponseMsg(codeHolder));
        result.setCode(codeHolder[0]);
    }

    /**
     * Resets the binding form before showing it: inputs cleared, agreement unchecked, focus on
     * field 1.
     */
    protected final void showPage(ViewCache cache) {
        Activity activity = (Activity) this.context;
        BankCardFormView formView = cache.getBindPhoneNumberContentView(activity);
        formView.clearInputs();
        formView.uncheckAgreement();
        activity.setContentView(formView);
        formView.focusField(1);
    }

    protected final void showMessage(String message) {
        this.messageDialog = new UnionPayDialog(this.context);
        this.messageDialog.showProgress(message);
    }

    protected void handleOperation(TaskResult result) {
        PayActivity activity = (PayActivity) this.context;
        int operationCode = result.getCode();
        ViewCache pageCache = AppHelper.getModel(this.context).viewCache;
        // Codes that match none of these branches change nothing.
        if (operationCode == OperationCode.OPERATION_EXIT.value) {
            activity.exitWithPayResult("fail");
        } else if (operationCode == OperationCode.OPERATION_INPUT_CARD_NUMBER.value) {
            // The card cache is cleared only on the first switch to a new card outside SD card
            // pay. Setting isNewCard keeps a repeat of this code from clearing it again.
            if (!(this.payData.state.sdCardPay || this.payData.state.isNewCard)) {
                CardCacheCleaner.clearCardCache(this.context);
                this.payData.state.isNewCard = true;
            }
            showPage(pageCache);
        } else if (operationCode == OperationCode.OPERATION_FETCH_VERFIY_CODE.value) {
            // A new card re-enters the verification code in field 3 of the binding form. A bound
            // card uses the cached PhoneVerifyView under key 20010.
            if (this.payData.state.isNewCard) {
                BankCardFormView formView = pageCache.getBindPhoneNumberContentView(activity);
                formView.clearField(3);
                activity.setContentView(formView);
                formView.focusField(3);
                return;
            }
            PhoneVerifyView verifyView = (PhoneVerifyView) pageCache.getView(20010);
            verifyView.clearCode();
            activity.setContentView(verifyView);
            verifyView.requestCodeFocus();
        } else if (operationCode == OperationCode.OPERATION_INPUT_PASSWORD.value) {
            CardPinView pinView = (CardPinView) pageCache.getView(20001);
            pinView.showKeyboard();
            activity.setContentView(pinView);
        } else if (operationCode == OperationCode.OPERATION_INPUT_PHONENUM.value) {
            BankCardFormView formView = AppHelper.getModel(this.context).viewCache.getBindPhoneNumberContentView(activity);
            formView.clearField(2);
            formView.clearField(3);
            activity.setContentView(formView);
            formView.focusField(2);
        } else if (operationCode == OperationCode.OPERATION_INPUT_CREDITCARD_INFO.value) {
            CardInputView cardInputView = (CardInputView) pageCache.getView(20007);
            cardInputView.clearInputs();
            activity.setContentView(cardInputView);
            cardInputView.focusCvn2();
        }
    }
}
