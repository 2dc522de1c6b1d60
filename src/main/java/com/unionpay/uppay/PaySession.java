package com.unionpay.uppay;

/**
 * The outcome of one token pay session: status is "success", "fail" or "cancel", or null while
 * the session has not ended (PayActivityEx then reports "cancel").
 */
public final class PaySession {
	public String status;

	public PaySession() {
		this.status = null;
	}
}
