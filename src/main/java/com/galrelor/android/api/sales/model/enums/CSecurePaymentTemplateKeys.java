/*
 * Holds thirteen string keys for secure payment metadata as compile-time constants. They run from
 * source and user identity through SecurePaymentType, CardType, CardLastFour, Token and
 * TokenSignature to the expiration month and year.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CSecurePaymentTemplateKeys {
    /**
     * The Key annotation has SOURCE retention, so it is absent from class files and cannot drive
     * run-time checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String SOURCE_TYPE = "SourceType";
    public static @Key final String USER_TYPE = "UserType";
    public static @Key final String UDER_ID = "UserId";
    public static @Key final String TEMPORARY = "Temporary";
    public static @Key final String SUBSCRIBER_ID = "SubscriberId";
    public static @Key final String SECURE_PAYMENT_TYPE = "SecurePaymentType";
    public static @Key final String CARD_TYPE = "CardType";
    public static @Key final String CARD_LAST_FOUR = "CardLastFour";
    public static @Key final String TOKEN = "Token";
    public static @Key final String TOKEN_SIGNATURE = "TokenSignature";
    public static @Key final String EXCHANGE_CARD = "ExchangeCard";
    public static @Key final String EXPIRATION_MONTH = "ExpirationMonth";
    public static @Key final String EXPIRATION_YEAR = "ExpirationYear";
}
