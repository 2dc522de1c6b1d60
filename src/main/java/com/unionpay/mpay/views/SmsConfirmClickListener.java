/*
 * Confirm-button handler for SmsVerifyView. It ignores clicks while the view is processing, hides
 * the keyboard, and shows an error for invalid SMS input or an unchecked agreement box. It then
 * shows the loading view and starts one of three requests, and each path sets owner.state so that
 * onResponse can tell the replies apart.
 */
package com.unionpay.mpay.views;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpayui.upview.SmsInputResult;

/**
 * 确认按钮
 *
 */
final class SmsConfirmClickListener implements OnClickListener {

    final SmsVerifyView owner;

    SmsConfirmClickListener(SmsVerifyView owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View v) {
        if (owner.isProcessing()) {
            return;
        }
        owner.smsView.hideKeyboard();
        SmsInputResult result = owner.smsView.getResult();
        if (!result.isValid()) {
            owner.showError(result.value);
            return;
        }
        if ((owner.agreementBox != null) && (!owner.agreementBox.isChecked())) {
            owner.showError(LanguageStrings.current.agreementRequired);
            return;
        }
        final String smsCode = result.value;
        owner.loadingView.show(LanguageStrings.current.loadingText);
        // openFlag "0" opens the card first (state 2). Otherwise temporaryFlag "0" runs the
        // temporary payment (state 5), or pays directly once temporaryPayFlag is set. Any other
        // case pays directly.
        if ((owner.mPayInfo.openFlag != null) && owner.mPayInfo.openFlag.equalsIgnoreCase("0")) {
            owner.backEnabled = false;
            owner.state = 2;
            owner.mEngine.requestOpen(smsCode);
        } else if ((owner.mPayInfo.temporaryFlag != null) && owner.mPayInfo.temporaryFlag.equalsIgnoreCase("0")) {
            owner.backEnabled = false;
            if (owner.temporaryPayFlag) {
                owner.submitPayment(smsCode);
            } else {
                owner.state = 5;
                owner.mEngine.requestTemporaryPay(smsCode);
            }
        } else {
            owner.submitPayment(smsCode);
        }
    }
}
