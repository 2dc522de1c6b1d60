package com.unionpay.uppay.model;

import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.PayEngine;
import com.unionpay.uppay.util.PayState;
import com.unionpay.uppay.util.ViewCache;

import java.util.ArrayList;
import java.util.List;

/**
 * One payment's data, one per PayActivity: the order, the flow's flags, the engine, what the
 * payer typed, the engine's replies, the cards and the page and drawable caches.
 */
public final class PaymentModel
{

    public PAAInfo paaInfo;
    public PayState state = new PayState();
    public final PayEngine payEngine = new PayEngine();
    public ViewCache viewCache = new ViewCache();
    public DrawableCache drawables = new DrawableCache();
    public final LayoutDimens screenConfig = new LayoutDimens();
    public PurchaseInfo inputInfo = new PurchaseInfo();
    public ResponseInfo resultInfo = new ResponseInfo();
    /** The card this payment uses. */
    public BankCardInfo currentCard;
    /** The bound card, rebuilt from the preferences. */
    public BankCardInfo defaultCard;
    public List bankCards = new ArrayList();
    public List<String> firstItems = new ArrayList<String>();
    public List<String> secondItems = new ArrayList<String>();
    public List<String> thirdItems = new ArrayList<String>();
    /** The engine's amount limit; no limit until the engine names one. */
    public float limitedAmount = Float.MAX_VALUE;
    public String requestSerial;
    /** A token order, paid by PayActivityEx. */
    public boolean tokenPay;
    public String tencentWid;
    public String tencentUid;
    public String bankInfo;
    public String cardType;
    public String cardNo;

    public PaymentModel()
    {
    }

    /**
     * Forgets the bound card a Tencent caller (reqOriginalId 3) handed over, as clearing the
     * preferences forgets the remembered one; the order, the flow and the pages stay, since the
     * callers go on with them. The caller keeps tencentWid.
     */
    public void reset()
    {
        tencentWid = null;
        tencentUid = null;
        bankInfo = null;
        cardType = null;
        cardNo = null;
    }

    /**
     * Lets go of the pages and the drawables when the Activity ends.
     */
    public void release()
    {
        viewCache.clear();
        drawables.stopPreload();
    }
}
