/*
 * Holds a failure message and its type string as a plain pair of get/set accessors, with no
 * validation or defaults.
 */
package com.galrelor.android.api.sales.model.payments;

public class PaymentProcessingFailureReason {

    private String Message;
    private String Type;


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
