/*
 * SMS verification page plus a request state machine driven by the int state field, where 0 is
 * idle. The SMS input sends codes through onSmsResult (state 1), and the confirm listener opens
 * the card (state 2), runs a temporary payment (state 5) or pays (state 3). Replies to states 2, 3
 * and 5 carry a query number qn, which starts polling in state 4 with type 01, 02 or 03; polling
 * repeats while the status is 01 and retries remain. A successful 01 or 03 poll then submits the
 * payment, and a successful 02 poll stores the result fields and navigates on.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.uppay.util.Logger;
import com.unionpay.mpay.widgets.TitleView;
import com.unionpay.mpayui.upview.SmsInputResult;
import com.unionpay.mpayui.upview.SmsInputView;
import com.unionpay.mpayui.upview.SmsViewListener;
import com.unionpay.mpay_2.upwidget.CheckItemLayout;
import com.unionpay.mpay_2.upwidget.IconTextLayout;

import org.json.JSONObject;

/**
 * 短信验证视图
 */
public final class SmsVerifyView extends BaseView implements SmsViewListener {

    /** 验证方式. */
    private String verifyType = "";

    /** 响应状态. */
    private String responseStatus = "00";

    /** 查询流水号. */
    private String queryNumber = null;

    /** 请求状态. */
    int state = 0;

    /** 重试次数. */
    private int retryCount = 20;

    /** 可选项. */
    private CheckItemLayout optionalView = null;

    /** 必选勾选项. */
    CheckItemLayout agreementBox = null;

    /** 确定 按钮. */
    private TextView confirmButton = null;

    /** 短信验证UI. */
    SmsInputView smsView = null;

    /** 临时支付标志. */
    boolean temporaryPayFlag = false;

    /** 确定监听器. */
    private OnClickListener confirmListener = new SmsConfirmClickListener(SmsVerifyView.this);

    /** Hide keyboard listener. */
    private OnClickListener hideKeyboardListener = new SmsHideKeyboardListener(this);

    /**
     * Constructor.
     *
     * @param context
     *        the context
     */
    public SmsVerifyView(Context context) {
        super(context);
        pageType = 6;
        setBackgroundColor(0xfffefbfa);
        setStyle(1);
    }

    /**
     * Send query.
     *
     * @param qn
     *        the query number
     * @param type
     *        the verify type
     */
    private void sendQuery(String qn, String type) {
        // Moves to polling state 4 and spends one retry per query. Since each new qn resets
        // retryCount to 20, at most 20 queries run: after the 20th, retryCount is 0 and onResponse
        // stops.
        state = 4;
        verifyType = type;
        int waitTime = 3;

        Logger.debugLog("uppay", "wait time=3");
        // The wait value 3 is passed to the engine unchanged and logged just before.
        mEngine.queryResult(qn, type, waitTime);
        retryCount--;
    }

    /**
	 * Submit payment.
	 *
	 * @param smsCode
	 *            the sms code
	 */
	void submitPayment(final String smsCode) {
		// The third argument is "no" only when the optional box exists and is unchecked. It is
		// "yes" when there is no optional box or when the box is checked.
		backEnabled = false;
		state = 3;
		mEngine.requestPay(mPayInfo.payParams, mPayInfo.payExtras, optionalView == null ? "yes"
				: optionalView.isChecked() == true ? "yes" : "no", smsCode);
	}

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#addCenteredTitle()
     */
    @Override
    protected final void addCenteredTitle() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TitleView title = new TitleView(getContext(), LanguageStrings.current.smsTitle);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        header.addView(title, params);
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpayui.upview.SmsViewListener#onSmsResult(com.unionpay.mpayui.upview.SmsInputResult)
     */
    @Override
    public final void onSmsResult(SmsInputResult result) {
        // An invalid result carries its error message in value, which is shown unchanged. A valid
        // result holds the SMS request elements; it is logged and starts the SMS request with back
        // disabled, and state becomes 1 after the request call.
        if (!result.isValid()) {
            showError(result.value);
        } else {
            Logger.infoLog("uppay", new StringBuilder("sms elements:").append(result.value).toString());
            backEnabled = false;
            loadingView.show(LanguageStrings.current.loadingText);
            mEngine.requestSms(mPayInfo.smsType, result.value);
            state = 1;
        }
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#onResponse(org.json.JSONObject)
     */
    @Override
    public final void onResponse(JSONObject response) {
        switch (state) {
            case 1:
                // The SMS was sent: the page returns to idle and the input view is notified
                // through onSmsSent.
                dismissLoading();
                state = 0;
                smsView.onSmsSent();
                break;

            case 2:
                // Open reply: a qn starts polling with type 01 and a fresh retry budget, and a
                // missing qn shows error 2.
                queryNumber = JsonUtils.getString(response, "qn");
                if (queryNumber != null) {

                    retryCount = 20;
                    verifyType = "01";
                    sendQuery(queryNumber, "01");
                } else {
                    showError(2);
                }
                break;

            case 5:
                // Temporary-pay reply: handled like the open reply, but it polls with type 03.
                queryNumber = JsonUtils.getString(response, "qn");
                if (queryNumber != null) {

                    retryCount = 20;
                    sendQuery(queryNumber, "03");
                    verifyType = "03";
                } else {
                    showError(2);
                }
                break;

            case 3:
                // Payment reply: handled the same way, polling with type 02.
                queryNumber = JsonUtils.getString(response, "qn");
                if (queryNumber != null) {

                    retryCount = 20;
                    sendQuery(queryNumber, "02");
                    verifyType = "02";
                } else {
                    showError(2);
                }
                break;

            case 4:
                // Polling continues only while the status is "01" and retries remain. Any other
                // status, or a used-up retry budget, ends polling and returns state to 0.
                responseStatus = JsonUtils.getString(response, "status");
                if (retryCount <= 0 || !responseStatus.equalsIgnoreCase("01")) {
                    state = 0;
                    if (responseStatus.equalsIgnoreCase("00")) {
                        // Verification types 01 and 03 lead into the payment itself, using the
                        // code currently in the SMS input. Type 03 first sets temporaryPayFlag,
                        // which makes the confirm button pay directly afterwards.
                        if (verifyType.equalsIgnoreCase("01") || verifyType.equalsIgnoreCase("03")) {
                            if (verifyType.equalsIgnoreCase("03")) {
                                temporaryPayFlag = true;
                            }
                            submitPayment(smsView.getResult().value);
                        } else if (verifyType.equalsIgnoreCase("02")) {
                            dismissLoading();
                            state = 0;
                            // A successful payment poll copies the result list, the upgrade flag,
                            // the temporary-pay fields and the front URL and request onto mPayInfo
                            // before notifying the input and showing page 8. CardRulesView reads
                            // resultCards, openUpgradeFlag and temporaryPayInfo from the same
                            // object.
                            mPayInfo.resultCards = JsonUtils.getJSONArray(response, "result");
                            mPayInfo.openUpgradeFlag = JsonUtils.getString(response, "openupgrade_flag");
                            mPayInfo.temporaryPayFlag = JsonUtils.getString(response, "temporary_pay_flag");
                            mPayInfo.temporaryPayInfo = JsonUtils.getString(response, "temporary_pay_info");
                            mPayInfo.frontUrl = JsonUtils.getString(response, "front_url");
                            mPayInfo.frontRequest = JsonUtils.getString(response, "front_request");
                            if (smsView != null) {
                                smsView.onPaySuccess();
                            }
                            navigateTo(8);
                        }
                    } else if (responseStatus.equalsIgnoreCase("03")) {
                        // Status "03" is a failure, and its fail_msg is shown. Appending to a
                        // StringBuilder turns a missing message into the text "null".
                        String failMessage = JsonUtils.getString(response, "fail_msg");
                        showError((new StringBuilder()).append(failMessage).toString());
                    } else if (retryCount <= 0) {
                        if (verifyType.equalsIgnoreCase("02")) {
                            showError(19);
                        } else {
                            showError(18);
                        }
                    }
                } else {
                    // Status 01 with retries left: query again with the same qn and type.
                    sendQuery(queryNumber, verifyType);
                }
                break;

        }
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpayui.upview.SmsViewListener#setConfirmEnabled(boolean)
     */
    @Override
    public final void setConfirmEnabled(boolean enabled) {
        // buildContent creates smsView, with this view as its listener, before confirmButton
        // exists, so the null check covers a call made before the button is built.
        if (confirmButton != null) {
            confirmButton.setEnabled(enabled);
        }
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#buildContent()
     */
    @Override
    protected final void buildContent() {
        // Lays out, top to bottom, the SMS input, the options block and the confirm button. The
        // hashCode ids let the BELOW rules refer to the earlier views.
        LinearLayout smsLayout = new LinearLayout(context);
        smsLayout.setId(smsLayout.hashCode());
        smsLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        body.addView(smsLayout, params);
        smsView = new SmsInputView(context, mPayInfo.smsInfo, mEngine.getSmsConfig(), this);
        smsLayout.addView(smsView);
        LinearLayout optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        optionsLayout.setId(optionsLayout.hashCode());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The options sit under the SMS input.
        params.addRule(RelativeLayout.BELOW, smsLayout.getId());
        params.leftMargin = LayoutDimens.margin;
        params.topMargin = params.leftMargin;
        body.addView(optionsLayout, params);
        // The agreement box, pre-checked, and the optional box exist only for a single card.
        // Otherwise both stay null, which the confirm listener and submitPayment both handle.
        if (isSingleCard()) {
            agreementBox = CheckItemLayout.create(context, LanguageStrings.current.agreementLabel);
            agreementBox.check();
            IconTextLayout iconText = IconTextLayout.create(context, null);
            iconText.setHtmlText(LanguageStrings.current.agreementLink);
            iconText.applyTypeface(Typeface.MONOSPACE);
            iconText.applyTextSize();
            iconText.setDefaultColor();
            // Tapping the agreement link hides the keyboard and opens page 7.
            iconText.setOnClickListener(hideKeyboardListener);
            agreementBox.addContent(iconText);
            optionsLayout.addView(agreementBox);
            optionalView = CheckItemLayout.create(context, LanguageStrings.current.optionLabel);
            LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionParams.topMargin = LayoutDimens.margin;
            optionsLayout.addView(optionalView, optionParams);
        }
        confirmButton = new TextView(context);
        confirmButton.setText(LanguageStrings.current.confirmText);
        confirmButton.setTextSize(22F);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setGravity(Gravity.CENTER);
        // The button starts disabled, and later only setConfirmEnabled changes that.
        confirmButton.setEnabled(false);
        confirmButton.setShadowLayer(1.0F, 0.0F, -2F, 0x66000000);
        int buttonHeight = LayoutDimens.buttonHeight;
        confirmButton.setBackgroundDrawable(resources.getDrawable(2009));
        confirmButton.setOnClickListener(confirmListener);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        params.addRule(RelativeLayout.BELOW, optionsLayout.getId());
        params.topMargin = LayoutDimens.margin;
        body.addView(confirmButton, params);
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#handleBack()
     */
    @Override
    public final void handleBack() {
        // When hideKeyboard returns true the press is consumed; otherwise the page goes back.
        if (smsView.hideKeyboard()) {
            return;
        } else {
            goBack();
            return;
        }
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#onDetachedFromWindow()
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the keyboard when the page leaves the window. smsView must already have been built
        // by buildContent at this point.
        smsView.hideKeyboard();
    }
}
