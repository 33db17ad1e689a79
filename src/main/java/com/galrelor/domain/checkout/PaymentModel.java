/*
 * Holds one payment entry that Gson writes under capitalized JSON keys: an amount, an integer
 * payment type code, and nullable gift card number, billing info id and credit card fields.
 */
package com.galrelor.domain.checkout;

import com.google.gson.annotations.SerializedName;
import com.galrelor.connect.utils.PaymentUtils;

public class PaymentModel {
    /**
     * Payment type codes defined alongside userPaymentType; setUserPaymentType stores whatever int
     * it receives.
     */
    public static final int PAYMENT_TYPE_CREDIT_CARD=0;
    public static final int PAYMENT_TYPE_GIFT_CARD=1;

    @SerializedName("Amount")
    private double amount;

    @SerializedName("UserPaymentType")
    private int userPaymentType;

    @SerializedName("GiftCardNumber")
    private String giftCardNumber;

    /**
     * Boxed Long, so it stays null until set, unlike the primitive fields that default to 0.
     */
    @SerializedName("UserBillingInfoId")
    private Long userBillingInfoId;

    @SerializedName("CreditCard")
    private CreditCard creditCard;

    public double getAmount() {
        return amount;
    }
    public void setAmount(double amount){
        // The amount passes through PaymentUtils.round with 2 before it is stored, so getAmount
        // returns that result and not the raw argument.
        this.amount= PaymentUtils.round(amount,2);
    }
    public int getUserPaymentType() {
        return userPaymentType;
    }
    public void setUserPaymentType(int paymentType) {
        this.userPaymentType = paymentType;
    }
    public String getGiftCardNumber() {
        return giftCardNumber;
    }
    public void setGiftCardNumber(String giftCardNumber) {
        this.giftCardNumber = giftCardNumber;
    }
    public Long getUserBillingInfoId() {
        return userBillingInfoId;
    }
    public void setUserBillingInfoId(Long userBillingInfoId) {
        this.userBillingInfoId = userBillingInfoId;
    }
    public CreditCard getCreditCard() {
        return creditCard;
    }
    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }
}
