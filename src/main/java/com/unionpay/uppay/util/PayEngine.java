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
     * Opaque int value that the accessors below store and return unchanged.
     */
    private int nativeEngine;

    public PayEngine()
    {
    }

    /**
     * Decodes the bytes as GBK. Returns null only if the runtime lacks that charset.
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

    /**
     * Calling any native method before its library is loaded throws UnsatisfiedLinkError.
     */
    public native boolean balanceEnquiry(String s, int i, String s1, String s2, ResponseInfo responseinfo);

    public native String decryptPwd(int i, String s);

    public native String encryptPwdOnce(int i, int j);

    public native void freeNativeData();

    public native String getAccountUniqueID();

    public native String getAccountUniqueIDState();

    public native boolean getBankCardList(String s, List list, ResponseInfo responseinfo);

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

    public native String getResponseMsg(int ai[]);

    public native String getSettleDate();

    public native String getTransSerialNumber();

    public native String getUpgradeURL();

    public native int init(PAAInfo paainfo, String s, String s1, String s2, int i);

    public native void initJNIEnv(Activity activity, boolean flag, boolean flag1);

    public native boolean powerDown();

    public native boolean powerOn();

    public native int purchase(int i, PurchaseInfo purchaseinfo);

    public native boolean remotePreAuth(PAAInfo paainfo, int i, String s, String s1, ResponseInfo responseinfo);

    public native boolean remotePurchase(PAAInfo paainfo, int i, String s, String s1, ResponseInfo responseinfo);

    public native int requestCardInfo(String s, String s1, String s2);

    public native int requestSupportBankList();

    public native int sendMobileVerifyCode(String s);

    public void setNativePayEngine(int engine)
    {
        nativeEngine = engine;
    }

    public native int verifySmsCode(String s, String s1);
}
