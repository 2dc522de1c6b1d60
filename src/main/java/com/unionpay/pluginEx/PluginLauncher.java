/*
 * Builds a request bundle and starts a payment activity for result with request code 100, which
 * PayActivity.onActivityResult matches. Each method tags the bundle with a reqOriginalId equal to
 * its dispatch case, 0 to 3. The methods that use setClassName target PayActivityEx inside the
 * named package. The methods that use setClass address PayActivityEx in the caller's own package.
 */
package com.unionpay.pluginEx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.util.Logger;

public final class PluginLauncher {
    private static String uppayPackage = "com.unionpay.uppay";
    private static String payActivityClass = "com.unionpay.uppay.PayActivityEx";

    /**
     * Only this path passes uppayuri and resultIntentAction instead of tn, appID and mode.
     */
    public static void startBrowserPay(Activity activity, String uppayUri, String resultIntentAction) {
        Bundle bundle = new Bundle();
        bundle.putInt("reqOriginalId", 1);
        bundle.putString("resultIntentAction", resultIntentAction);
        bundle.putString("uppayuri", uppayUri);
        bundle.putBoolean("invokedbyplugin", true);
        Logger.debugLog("uppay", new StringBuilder("browser:uppayuri = ").append(uppayUri).append(", resultIntentAction=").append(resultIntentAction).toString());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClassName(uppayPackage, payActivityClass);
        activity.startActivityForResult(intent, 100);
    }

    public static void startPayActivity(Activity activity, String tn, String appId, String mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("reqOriginalId", 2);
        bundle.putString("ex_mode", mode);
        bundle.putString("tn", tn);
        bundle.putString("appID", appId);
        bundle.putBoolean("invokedbyplugin", true);
        Logger.debugLog("uppay", new StringBuilder("jar:tn = ").append(tn).append(", mode=").append(mode).toString());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, PayActivityEx.class);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Unlike the other launchers, this one sets neither the invokedbyplugin flag nor appID, and it
     * logs nothing.
     */
    public static void startTencentPay(Activity activity, String tn, String tencentWID, String tencentUID, String mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("reqOriginalId", 3);
        bundle.putString("ex_mode", mode);
        bundle.putString("tn", tn);
        bundle.putString("tencentWID", tencentWID);
        bundle.putString("tencentUID", tencentUID);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, PayActivityEx.class);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Carries the same extras as startPayActivity except for reqOriginalId 0 and the
     * package-qualified target. startActivityForResult throws ActivityNotFoundException if that
     * package has no such activity.
     */
    public static void startPayByApk(Activity activity, String tn, String appId, String mode) {
        Logger.debugLog("uppay", "startPayByApk() +++");
        Bundle bundle = new Bundle();
        bundle.putInt("reqOriginalId", 0);
        bundle.putString("ex_mode", mode);
        bundle.putString("tn", tn);
        bundle.putString("appID", appId);
        bundle.putBoolean("invokedbyplugin", true);
        Logger.debugLog("uppay", new StringBuilder("apk:tn = ").append(tn).append(", mode=").append(mode).toString());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClassName(uppayPackage, payActivityClass);
        activity.startActivityForResult(intent, 100);
        Logger.debugLog("uppay", "startPayByApk() ---");
    }
}
