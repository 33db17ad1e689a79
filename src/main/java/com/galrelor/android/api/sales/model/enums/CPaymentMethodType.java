/*
 * Declares twelve payment method names inside an annotation type. Fields of an annotation type are
 * implicitly public static final, so each one is a plain String constant.
 */
package com.galrelor.android.api.sales.model.enums;

public @interface CPaymentMethodType {
    String ACCOUNT = "Account";
    String BANK_ACCOUNT = "BankAccount";
    String CASH = "Cash";
    String CHECK = "Check";
    String CREDIT_CARD = "CreditCard";
    String CUSTOM = "Custom";
    String GIFT_CARD = "GiftCard";
    String NO_AUTH_CREDIT_CARD = "NoAuthCreditCard";
    String PROFESSIONAL_PRODUCT = "ProfessionalProduct";
    String REWARDS = "Rewards";
    String ROOM_CHARGE = "RoomCharge";
    String THIRD_PARTY = "ThirdParty";
}
