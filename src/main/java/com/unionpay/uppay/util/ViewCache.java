/*
 * Caches views in a map keyed by int, and getBindPhoneNumberContentView builds a BankCardFormView
 * only on a cache miss, storing it under one of two keys. clear drops every cached view, so the
 * next request builds a new form.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.view.BankCardFormView;

import java.util.HashMap;

public final class ViewCache {
  private HashMap views = new HashMap();

  public final View getView(int key) {
    return (View)this.views.get(Integer.valueOf(key));
  }

  public final BankCardFormView getBindPhoneNumberContentView(Context context) {
    Log.e("uppay", "getBindPhoneNumberContentView +++");
    PaymentModel paymentModel = AppHelper.getModel(context);
    // overLimit picks the variant: true gives key 20008 with smsCodeRequired true, false gives
    // 20009 without it, so the two forms are cached separately.
    int key = 20009;
    boolean smsCodeRequired = false;
    if (paymentModel.state.overLimit) {
      key = 20008;
      smsCodeRequired = true;
    }

    BankCardFormView formView = (BankCardFormView)getView(key);
    if (formView == null) {
      Log.e("uppay", " there is no VerifyPhoneNumberNoBindCard in the cache.");
      formView = new BankCardFormView(context, smsCodeRequired);
      putView(key, formView);
    }
    Log.e("uppay", "getBindPhoneNumberContentView ---");
    return formView;
  }

  public final void clear() {
    this.views.clear();
  }

  public final void putView(int key, View view) {
    this.views.put(key, view);
  }
}
