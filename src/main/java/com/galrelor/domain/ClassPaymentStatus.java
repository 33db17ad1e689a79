/*
 * Wraps a payment status code and message read from the JSON fields "Code" and "Message". The code
 * is turned into a bookable flag and a ClassStatusMessage for display. Codes 0 to 3 allow booking;
 * 4 is a known code but is not bookable.
 */
package com.galrelor.domain;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClassPaymentStatus {
    public static final int HAS_PAYMENT_METHOD = 0;
    public static final int FREE = 1;
    public static final int UNPAID = 2;
    public static final int REQUIRES_PAYMENT = 3;
    public static final int APPOINTMENT_REQUEST = 4;

    @SerializedName("Code")
    private int code;

    @SerializedName("Message")
    private String message;

    public ClassPaymentStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Example: code 3 still returns true even though payment is required, while 4 or any code
     * outside the listed ones returns false.
     */
    public boolean isBookable() {
        return code == HAS_PAYMENT_METHOD ||
                code == FREE ||
                code == UNPAID ||
                code == REQUIRES_PAYMENT;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * APPOINTMENT_REQUEST maps to ERROR, and any code outside 0 to 4 maps to UNAVAILABLE.
     */
    public ClassStatusMessage getClassStatusMessage() {
        switch (code) {
            case HAS_PAYMENT_METHOD:
                return ClassStatusMessage.PASSES_AVAILABLE;
            case FREE:
                return ClassStatusMessage.FREE;
            case UNPAID:
                return ClassStatusMessage.BOOKABLE_UNPAID;
            case REQUIRES_PAYMENT:
                return ClassStatusMessage.PAYMENT_REQUIRED;
            case APPOINTMENT_REQUEST:
                return ClassStatusMessage.ERROR;
            default:
                return ClassStatusMessage.UNAVAILABLE;
        }
    }

    /**
     * Lets tools flag ints outside these five codes where the annotation is applied; nothing is
     * checked at runtime.
     */
    @IntDef({HAS_PAYMENT_METHOD, FREE, UNPAID, REQUIRES_PAYMENT, APPOINTMENT_REQUEST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PaymentStatus {
    }
}
