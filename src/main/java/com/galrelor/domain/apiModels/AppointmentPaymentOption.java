/*
 * Gson-mapped payment option usable for an appointment, with its name, a reference number, active
 * and expiration dates kept as raw strings, and two remaining counts, all reached through plain
 * getters and setters.
 */
package com.galrelor.domain.apiModels;

import com.google.gson.annotations.SerializedName;

public class AppointmentPaymentOption {
    @SerializedName("ActiveDate")
    private String activeDate;

    @SerializedName("ExpirationDate")
    private String expirationDate;

    @SerializedName("Name")
    private String name;

    /**
     * Primitive int, so a PaymentRefNo missing from the JSON leaves the value at 0 rather than
     * null.
     */
    @SerializedName("PaymentRefNo")
    private int paymentRefNo;

    /**
     * The capitalized field name differs from its siblings, but Gson reads the SerializedName key,
     * so the field name does not affect the JSON.
     */
    @SerializedName("Remaining")
    private int Remaining;

    @SerializedName("RemainingFromAllApplied")
    private int remainingFromAllApplied;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaymentRefNo() {
        return paymentRefNo;
    }

    public void setPaymentRefNo(int paymentRefNo) {
        this.paymentRefNo = paymentRefNo;
    }

    public int getRemaining() {
        return Remaining;
    }

    public void setRemaining(int remaining) {
        Remaining = remaining;
    }

    public int getRemainingFromAllApplied() {
        return remainingFromAllApplied;
    }

    public void setRemainingFromAllApplied(int remainingFromAllApplied) {
        this.remainingFromAllApplied = remainingFromAllApplied;
    }

    public String getActiveDate() {
        return activeDate;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
