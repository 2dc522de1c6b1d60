package com.unionpay.uppay;

/**
 * What holds one payment's data: PayActivity, whose model the views and tasks read.
 */
public interface PayDataProvider {
    Object getPayData();
}
