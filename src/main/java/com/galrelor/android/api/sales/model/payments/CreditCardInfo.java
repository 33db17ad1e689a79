/*
 * Holds a card's number, type, expiry and BillingInfo, together with an id, a user id and a flag
 * for temporary storage. Unlike BillingInfoItem, which stores expiry month and year as strings,
 * this class stores them as boxed Integers, and the billing name and address sit in a separate
 * BillingInfo object instead of flat fields.
 */
package com.galrelor.android.api.sales.model.payments;

@Deprecated
public class CreditCardInfo {
    private String Id;
    /**
     * Unlike the other fields here, its name starts lowercase, and it is held as a String while
     * BillingInfoItem keeps userId as a long.
     */
    private String userId;
    private String CardNumber;
    private String CardType;
    /**
     * Boxed Integers, so both stay null until set, and unboxing them into int throws
     * NullPointerException.
     */
    private Integer ExpirationMonth;
    private Integer ExpirationYear;
    private BillingInfo BillingInfo;
    /**
     * Starts true, the opposite of the default for the field of the same name in
     * BankAccountPaymentAddRequest.
     */
    private boolean TemporarilyStore = true;

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.CardNumber = cardNumber;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        this.CardType = cardType;
    }

    public Integer getExpirationMonth() {
        return ExpirationMonth;
    }

    public void setExpirationMonth(Integer expirationMonth) {
        this.ExpirationMonth = expirationMonth;
    }

    public Integer getExpirationYear() {
        return ExpirationYear;
    }

    public void setExpirationYear(Integer expirationYear) {
        this.ExpirationYear = expirationYear;
    }

    public com.galrelor.android.api.sales.model.payments.BillingInfo getBillingInfo() {
        return BillingInfo;
    }

    public void setBillingInfo(com.galrelor.android.api.sales.model.payments.BillingInfo billingInfo) {
        // Keeps the caller's BillingInfo reference rather than a copy.
        BillingInfo = billingInfo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public boolean isTemporarilyStore() {
        return TemporarilyStore;
    }

    public void setTemporarilyStore(boolean temporarilyStore) {
        TemporarilyStore = temporarilyStore;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
