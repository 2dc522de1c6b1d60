/*
 * Reads the launching intent's extras and routes the payment to one of four PluginLauncher entry
 * points, chosen by paymentModel.state.invokePluginMethod. That field must already be set, and for
 * case 3 the model's two identifier fields must be filled too.
 */
package com.unionpay.pluginEx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.Logger;

public final class PluginDispatcher {
    private static String uppayUriKey = "uppayuri";
    private static String useTestModeKey = "UseTestMode";
    private static String payDataKey = "paydata";
    private static String resultIntentActionKey = "resultIntentAction";
    private static String exModeKey = "ex_mode";

    public static void dispatch(Activity activity, PaymentModel paymentModel) {
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        Logger.debugLog("uppay", new StringBuilder("Plugin.reqId=").append(paymentModel.state.invokePluginMethod).toString());
        // An explicit ex_mode wins. Otherwise the mode is "00", or "01" when UseTestMode is true;
        // for example, no ex_mode with UseTestMode true gives "01".
        String exMode = bundle.getString(exModeKey);
        if (exMode == null) {
            String defaultMode = "00";
            boolean useTest = bundle.getBoolean(useTestModeKey);
            if (useTest) {
                defaultMode = "01";
            }
            exMode = defaultMode;
        }
        // Values outside 0 to 3 start nothing. Case 1 ignores the computed mode.
        switch (paymentModel.state.invokePluginMethod) {
            case 0:
                PluginLauncher.startPayByApk(activity, bundle.getString(payDataKey), bundle.getString("appID"), exMode);
                break;
            case 1:
                PluginLauncher.startBrowserPay(activity, bundle.getString(uppayUriKey), bundle.getString(resultIntentActionKey));
                break;
            case 2:
                PluginLauncher.startPayActivity(activity, bundle.getString(payDataKey), bundle.getString("appID"), exMode);
                break;
            case 3:
                PluginLauncher.startTencentPay(activity, bundle.getString(payDataKey), paymentModel.tencentWid, paymentModel.tencentUid, exMode);
                break;
        }
    }
}
