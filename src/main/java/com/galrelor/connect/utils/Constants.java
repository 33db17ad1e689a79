package com.galrelor.connect.utils;

/**
 * Value types shared across the app.
 */
public class Constants {

    /**
     * How a booking or purchase is paid without a card: with a pass, a package, or as
     * reserve-with-card-charge (RWCC), where the card is charged later at the studio.
     */
    public enum CashlessPaymentType {
        PASS,
        PACKAGE,
        RWCC
    }

    /**
     * A review's type; the ordinal is the reviewTypeId sent to and read from the API (1 = class).
     */
    public enum ReviewType {
        UNKNOWN,
        CLASS,
        APPOINTMENT
    }
}
