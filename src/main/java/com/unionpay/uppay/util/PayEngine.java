/*
 * Java face of a payment engine whose methods are nearly all native, so their behaviour lives
 * outside this class. Only three methods have Java bodies. These are the accessor pair for
 * nativeEngine and createStringFromGbk, which turns GBK-encoded bytes into a String. The class
 * keeps no other Java state, so any call order or shared data between the native methods is
 * handled on the native side.
 */
package com.unionpay.uppay.util;

import android.app.Activity;

import com.unionpay.uppay.model.PAAInfo;
import com.unionpay.uppay.model.PurchaseInfo;
import com.unionpay.uppay.model.ResponseInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PayEngine
{

    /**
     * An int read and written only through getNativePayEngine and setNativePayEngine. It is 0
     * until setNativePayEngine is first called.
     */
    private int nativeEngine;

    public PayEngine()
    {
    }

    /**
     * Returns null only when the runtime does not support the GBK charset. A null array makes the
     * String constructor throw NullPointerException rather than return null.
     */
    public String createStringFromGbk(byte bytes[])
    {
        try
        {
            return new String(bytes, "GBK");
        }
        catch(UnsupportedEncodingException e)
        {
            return null;
        }
    }

    public native boolean balanceEnquiry(String spId, int cardIndex, String pin, String serial, ResponseInfo response);

    public native String decryptPwd(int position, String encrypted);

    public native String encryptPwdOnce(int position, int digit);

    public native void freeNativeData();

    public native String getAccountUniqueID();

    public native String getAccountUniqueIDState();

    public native boolean getBankCardList(String param, List cards, ResponseInfo response);

    public native byte[] getBankLogo();

    public native String getBankName();

    public native String getBillAmount();

    public native String getBillconvertRate();

    public native String getBillcurrency();

    public native String getCardNumber();

    public native String getCardType();

    public native String[] getCreditCardBankList();

    public native String[] getDebitCardBankList();

    public native String getLimitedAmout();

    public native String getMerchantLimitedAmount();

    public native String getMerchantRemainingAmount();

    public int getNativePayEngine()
    {
        return nativeEngine;
    }

    public native String getPayType();

    public native String getPhoneNumber();

    public native String[] getPrepaidCardBankList();

    public native String getResponseCode();

    public native String getResponseMsg(int code[]);

    public native String getSettleDate();

    public native String getTransSerialNumber();

    public native String getUpgradeURL();

    public native int init(PAAInfo paaInfo, String modelInfo, String appInfo, String imei, int transType);

    public native void initJNIEnv(Activity activity, boolean useTestUrl, boolean jniEnvFlag);

    public native boolean powerDown();

    public native boolean powerOn();

    public native int purchase(int transType, PurchaseInfo inputInfo);

    public native boolean remotePreAuth(PAAInfo paaInfo, int cardIndex, String pin, String serial, ResponseInfo response);

    public native boolean remotePurchase(PAAInfo paaInfo, int cardIndex, String pin, String serial, ResponseInfo response);

    public native int requestCardInfo(String cardNumber, String phone, String smsCode);

    public native int requestSupportBankList();

    public native int sendMobileVerifyCode(String phone);

    public void setNativePayEngine(int engine)
    {
        nativeEngine = engine;
    }

    public native int verifySmsCode(String phone, String smsCode);
}
