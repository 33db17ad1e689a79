/*
 * Plain holder pairing a payment method token with its type string; both stay null until set.
 */
package com.galrelor.android.api.sales.model.pos;

public class SecurePaymentMethodReference {
	private String Token;
	private String Type;

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}
}
