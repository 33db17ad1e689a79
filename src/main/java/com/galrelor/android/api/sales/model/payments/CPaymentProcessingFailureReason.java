/*
 * Holds two failure description strings, one under Critical and one under Gateway, each stored and
 * returned unchanged.
 */
package com.galrelor.android.api.sales.model.payments;

public class CPaymentProcessingFailureReason {
    private String Critical;
    private String Gateway;

    public String getCritical() {
        return Critical;
    }

    public void setCritical(String critical) {
        Critical = critical;
    }

    public String getGateway() {
        return Gateway;
    }

    public void setGateway(String gateway) {
        Gateway = gateway;
    }
}
