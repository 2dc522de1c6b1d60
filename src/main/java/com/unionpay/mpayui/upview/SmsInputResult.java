/*
 * An immutable flag paired with a writable value, in the same shape as FormResult. Callers check
 * isValid before they read value.
 */
package com.unionpay.mpayui.upview;

/**
 * The state of the SMS code input: when valid, value holds the code as a JSON member
 * ("sms":"123456") for a request; otherwise it holds the message to show.
 */
public final class SmsInputResult {
	private final boolean valid;
	public String value;

	public SmsInputResult(boolean valid, String value) {
		this.valid = valid;
		this.value = value;
	}

	public final boolean isValid() {
		return this.valid;
	}
}
