/*
 * Click handler on the agreement link text of SmsVerifyView: it closes the SMS view's keyboard and
 * the window's soft input, then navigates to page 7.
 */
package com.unionpay.mpay.views;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

/**
 * Hide keyboard click listener.
 *
 */
final class SmsHideKeyboardListener implements OnClickListener {

    final SmsVerifyView owner;
    SmsHideKeyboardListener(SmsVerifyView owner) {
        super();
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View v) {
        owner.smsView.hideKeyboard();
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager)owner.context.getSystemService("input_method");
        inputManager.hideSoftInputFromWindow(owner.getWindowToken(), 0);
        owner.navigateTo(7);
    }
}
