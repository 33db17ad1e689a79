/*
 * Carries the inputs of a checkout call: cash register, per-key card processing data, sales rep,
 * notification settings, a signature string, card references to keep, and a contract validation
 * bypass flag. Each field is set through its own setter, and this class requires none of them.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.payments.CreditCardProcessingData;

import java.util.Map;

public class SubscriberCheckoutRequest {

	/**
	 * Boxed Integer, so it stays null when unset.
	 */
	private Integer CashRegisterId;

	/**
	 * The field name matches its type's name; Java resolves it as the type inside the map's type
	 * argument and as the field in assignments, so both work side by side.
	 */
	private Map<String, CreditCardProcessingData> CreditCardProcessingData;

	/**
	 * Boxed Long, null until set.
	 */
	private Long SalesRepId;

	private NotificationCheckoutSettings NotificationCheckoutSettings;

	private String CheckoutSignature;

	// optional credit cards that are to be permanently stored after processing
	private SecurePaymentMethodReference[] SecurePaymentMethodsIntendedForPermanentStorageAfterProcessing;

	// permits bypassing of the hanging payments validation for contracts
	private boolean BypassHangingPaymentsValidationForContracts;

	public Integer getCashRegisterId() {
		return CashRegisterId;
	}

	public void setCashRegisterId(Integer cashRegisterId) {
		CashRegisterId = cashRegisterId;
	}

	/**
	 * Returns the stored map itself, so changes made through it affect this request.
	 */
	public Map<String, CreditCardProcessingData> getCreditCardProcessingData() {
		return CreditCardProcessingData;
	}

	public void setCreditCardProcessingData(
			Map<String, CreditCardProcessingData> creditCardProcessingData) {
		CreditCardProcessingData = creditCardProcessingData;
	}

	public Long getSalesRepId() {
		return SalesRepId;
	}

	public void setSalesRepId(Long salesRepId) {
		SalesRepId = salesRepId;
	}

	public NotificationCheckoutSettings getNotificationCheckoutSettings() {
		return NotificationCheckoutSettings;
	}

	public void setNotificationCheckoutSettings(
			NotificationCheckoutSettings notificationCheckoutSettings) {
		NotificationCheckoutSettings = notificationCheckoutSettings;
	}

	public String getCheckoutSignature() {
		return CheckoutSignature;
	}

	public void setCheckoutSignature(String checkoutSignature) {
		CheckoutSignature = checkoutSignature;
	}

	public SecurePaymentMethodReference[] getSecurePaymentMethodsIntendedForPermanentStorageAfterProcessing() {
		return SecurePaymentMethodsIntendedForPermanentStorageAfterProcessing;
	}

	public void setSecurePaymentMethodsIntendedForPermanentStorageAfterProcessing(
			SecurePaymentMethodReference[] securePaymentMethodsIntendedForPermanentStorageAfterProcessing) {
		SecurePaymentMethodsIntendedForPermanentStorageAfterProcessing = securePaymentMethodsIntendedForPermanentStorageAfterProcessing;
	}

	/**
	 * Primitive, so it is false unless set.
	 */
	public boolean isBypassHangingPaymentsValidationForContracts() {
		return BypassHangingPaymentsValidationForContracts;
	}

	public void setBypassHangingPaymentsValidationForContracts(
			boolean bypassHangingPaymentsValidationForContracts) {
		BypassHangingPaymentsValidationForContracts = bypassHangingPaymentsValidationForContracts;
	}

}
