/*
 * An immutable validity flag paired with a public, writable value string. Callers check isValid
 * before they use value as request members or as an error text.
 */
package com.unionpay.mpaycore.upview;

/**
 * The state of a form: when valid, value holds the form's values as JSON members
 * ("name":"value",... without braces) for a request; otherwise it holds the message to show.
 */
public final class FormResult {
	private final boolean valid;
	public String value;

	public FormResult(boolean valid, String value) {
		this.valid = valid;
		this.value = value;
	}

	public final boolean isValid() {
		return this.valid;
	}
}
