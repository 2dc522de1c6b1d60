/*
 * A plain mutable holder with public fields and no logic; pages, listeners and tasks read and set
 * the flags directly. Every field starts at its Java default (false, 0 or null) except isNewCard,
 * which starts true.
 */
package com.unionpay.uppay.util;

/**
 * The flags of one payment's flow: how the plugin was invoked and where its result goes, the
 * order's transaction type, and how the card is paid.
 */
public final class PayState
{

    /** reqOriginalId: 0 app, 1 browser, 2 jar, 3 Tencent. */
    public int invokePluginMethod;
    /** SwitcherTag: 1 is the UC browser. */
    public int switcherTag;
    public String resultIntentAction;
    public String resultUrl;
    public boolean pluginInvoked;
    public boolean showResult;
    public boolean paid;
    public boolean cancelled;
    public boolean finished;
    public boolean restarted;
    /**
     * Typed as Object, so a reader casts it to whatever was stored.
     */
    public Object extraParams;
    /** 0 Purchase, 1 PurchaseAdvice, 2 Repayment, 3 PreAuth. */
    public int transType;
    public boolean jniEnvFlag;
    /** The payment goes through the SD security card. */
    public boolean sdCardPay;
    public boolean cardDetected;
    /** No card is bound: the payer types a new one. */
    public boolean isNewCard = true;
    /** The amount is at or over the engine's limit, so the phone is checked first. */
    public boolean overLimit;
    public boolean agreed;
    public boolean bindEnabled;

    public PayState()
    {
    }
}
