/*
 * Entry activity for a payment. onCreate resets the PaymentModel state and parses the launching
 * extras. It then either hands token payments to PluginDispatcher or sizes the screen and shows a
 * loading view or an error dialog. Results leave through exitWithPayResult, either as an activity
 * result or as a broadcast carrying a result URL. A static count of live instances decides when
 * native payment data is freed. The back key runs a replaceable action that screens set through
 * setBackAction.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;

import com.unionpay.pluginEx.PluginDispatcher;
import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.model.PAAInfo;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.net.HttpConnection;
import com.unionpay.uppay.net.NetworkManager;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.PayParser;
import com.unionpay.uppay.util.PluginStateChecker;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.view.LoadingView;
import com.unionpay.uppay.widget.UnionPayDialog;

public class PayActivity extends Activity implements PayDataProvider {
    /**
     * Counts instances between onCreate and onDestroy; native data is freed only when the count
     * returns to zero.
     */
    private static int activeCount;
    private Runnable backAction;
    private PaymentModel payData;
    /**
     * True when the extras parsed or the activity was relaunched from history. It decides between
     * the loading view and the error dialog, and gates native cleanup.
     */
    private boolean historyEntry;

    static {
        // The native library loads once when the class loads, before any instance exists.
        System.loadLibrary("entryex");
        activeCount = 0;
    }

    public PayActivity() {
        this.backAction = null;
        this.historyEntry = false;
        // HttpConnection receives this activity as its context in the constructor, before onCreate
        // and before the model is built.
        HttpConnection.setContext(this);
        this.payData = new PaymentModel();
    }

    @Override
    public final Object getPayData() {
        return this.payData;
    }

    public final void setBackAction(Runnable r) {
        this.backAction = r;
    }

    /**
     * When the payment was plugin-invoked, the URI is opened with a VIEW intent. Otherwise it is
     * broadcast as ResultURL on the caller's action, or on the default resultURL action when none
     * was given.
     */
    public final void notifyUpgrade(String uri) {
        Logger.infoLog("uppay", "sendUpgradeIntent() +++");
        if (PluginStateChecker.isPluginInvoked(this.payData)) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
        } else {
            Intent intent;
            if (this.payData.state.resultIntentAction == null) {
                intent = new Intent("com.unionpay.uppay.resultURL");
            } else {
                intent = new Intent(this.payData.state.resultIntentAction);
            }
            intent.putExtra("ResultURL", uri);
            sendBroadcast(intent);
        }
        Logger.infoLog("uppay", "sendUpgradeIntent() ---");
    }

    public final void runBackAction() {
        if (this.backAction != null) {
            this.backAction.run();
        }
    }

    public final void exitWithPayResult(String payResult) {
        Logger.debugLog("uppay", new StringBuilder("exitActivityWithPayResult, invokePluginMethod = ").append(this.payData.state.invokePluginMethod).toString());
        Logger.debugLog("uppay", new StringBuilder("exitPlugin, invokePluginMethod=").append(payData.state.invokePluginMethod).toString());
        // Cases 0, 2 and 3 return pay_result to the caller, and case 3 also returns the card and
        // identifier fields. Case 1 broadcasts a URL instead. Every path ends by finishing the
        // activity.
        switch (payData.state.invokePluginMethod) {
            case 0:
            case 2:
            case 3:
                Intent intent = new Intent();
                if (payData.state.invokePluginMethod == 3) {
                    intent.putExtra("tencentWID", payData.tencentWid);
                    intent.putExtra("tencentUID", payData.tencentUid);
                    intent.putExtra("bankInfo", payData.bankInfo);
                    intent.putExtra("cardType", payData.cardType);
                    intent.putExtra("cardNo", payData.cardNo);
                }
                intent.putExtra("pay_result", payResult);
                setResult(RESULT_OK, intent);
                break;
            case 1:
                Intent broadcast;
                String resultStatus = null;
                String resultUrl = payData.state.resultUrl;
                if (resultUrl != null) {
                    // Maps fail to "1", cancel to "-1" and anything else to "0". For example, a
                    // resultUrl ending in "status=" with a cancel result is sent as
                    // "...status=-1".
                    resultStatus = payResult.equalsIgnoreCase("fail") ? "1" : payResult.equalsIgnoreCase("cancel") ? "-1" : "0";
                }
                resultUrl = new StringBuilder(String.valueOf(payData.state.resultUrl)).append(resultStatus).toString();
                // A switcherTag of 1 forces the default resultURL action even when a custom action
                // exists. With neither, nothing is broadcast.
                if (payData.state.switcherTag == 1) {
                    Logger.debugLog("uppay", " ----feed back 2 uc---- ");
                    broadcast = new Intent("com.unionpay.uppay.resultURL");
                } else if (payData.state.resultIntentAction != null) {
                    Logger.debugLog("uppay", " ----feed back 2 other browser---- ");
                    broadcast = new Intent(payData.state.resultIntentAction);
                } else {
                    broadcast = null;
                }
                if (broadcast != null) {
                    broadcast.putExtra("ResultURL", resultUrl);
                    sendBroadcast(broadcast);
                }
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * Sends the same inactive-state broadcast that onDestroy sends when switcherTag is 1.
     */
    public final void sendInactiveBroadcast() {
        Logger.infoLog("uppay", "sendBroadcast4UC() +++");
        Intent intent = new Intent("com.UCMobile.PluginApp.ActivityState");
        intent.putExtra("ActivityState", "inactive");
        intent.addCategory("android.intent.category.DEFAULT");
        sendBroadcast(intent);
        Logger.infoLog("uppay", "sendBroadcast4UC() ---");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100, which every PluginLauncher start uses, is handled. Returned data
        // is forwarded only for plugin invocations, and the activity finishes either way,
        // including when no data comes back.
        if (requestCode == 100) {
            Logger.debugLog("uppay", "Plugin.onActivityResult() +++");
            if (data != null && PluginStateChecker.isPluginInvoked(this.payData)) {
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debugLog("uppay", "onCreate()+++");
        super.onCreate(savedInstanceState);
        // Dimensions must be initialised before any view below is built.
        LayoutDimens.init(this);
        // Resets every state field to a known baseline before the extras are parsed.
        this.payData.state.bindEnabled = true;
        this.payData.state.showResult = true;
        this.payData.state.paid = false;
        this.payData.state.cancelled = false;
        this.payData.state.finished = false;
        this.payData.state.invokePluginMethod = 0;
        this.payData.state.switcherTag = 0;
        this.payData.state.restarted = false;
        this.payData.state.resultUrl = "";
        this.payData.state.resultIntentAction = null;
        this.payData.state.extraParams = null;
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        boolean valid;
        // A missing paaInfo means a fresh order: it is created and filled from the extras, and the
        // parse result decides validity.
        if (this.payData.paaInfo == null) {
            intent.getFlags();
            this.payData.paaInfo = new PAAInfo();
            valid = PayParser.parseBundle(this.payData, data);
        } else if (data != null) {
            Logger.debugLog("uppay", "entered from history....");
            // A relaunch from recent history counts as valid. Any other re-entry with extras is
            // refused, and an OrderId that differs from the current order also shows a prompt to
            // finish the old order first.
            if ((Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY & intent.getFlags()) != 0) {
                valid = true;
            } else {
                String orderId = data.getString("OrderId");
                if (orderId != null && !orderId.equals(this.payData.paaInfo.getOrderId())) {
                    UnionPayDialog dialog = new UnionPayDialog(this);
                    dialog.showMessage(UiStrings.finishOldOrderFirst);
                    dialog.setPositiveListener(new OrderChangedListener(this, dialog));
                }
                valid = false;
            }
        } else {
            valid = false;
        }
        this.historyEntry = valid;
        activeCount++;
        if (this.payData.tokenPay) {
            PluginDispatcher.dispatch(this, this.payData);
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The smaller dimension is passed first whatever the orientation; for example, a
            // 1920x1080 landscape display gives 1080 and 1920.
            int shortSide = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
            int longSide = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
            ScreenAdapter.init(shortSide, longSide);
            this.payData.screenConfig.update();
            if (this.historyEntry) {
                setContentView(new LoadingView(this));
            } else {
                UnionPayDialog dialog = new UnionPayDialog(this);
                dialog.showMessage(UiStrings.orderInfoError);
                dialog.setPositiveListener(new ParamErrorListener(this, dialog));
            }
        }
    }

    @Override
    protected void onDestroy() {
        this.payData.release();
        activeCount--;
        // Native data is freed only by the last live instance, and only if it was not a token
        // payment and had a valid entry.
        if (!this.payData.tokenPay && activeCount == 0 && this.historyEntry) {
            this.payData.payEngine.freeNativeData();
        }
        if (this.payData.state.switcherTag == 1) {
            Intent intent = new Intent("com.UCMobile.PluginApp.ActivityState");
            intent.putExtra("ActivityState", "inactive");
            intent.addCategory("android.intent.category.DEFAULT");
            sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed; with no action set it does nothing, so back alone never
                // closes the activity.
                if (this.backAction != null) {
                    this.backAction.run();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns dialog display off while paused. onResume turns it back on, refreshes network
        // state and calls showPendingDialog.
        UnionPayDialog.showAllowed = false;
    }

    @Override
    protected void onResume() {
        Logger.debugLog("uppay", "onResume()+++");
        super.onResume();
        UnionPayDialog.showAllowed = true;
        NetworkManager.refresh(this);
        UnionPayDialog.showPendingDialog();
    }
}
