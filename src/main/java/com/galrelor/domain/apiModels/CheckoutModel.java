/*
 * Plain holder for checkout inputs: a series id, an amount, a user id and a billing info id. The
 * constructor sets them all and setters can change them. It has no JSON annotations, so Gson would
 * use these field names as keys.
 */
package com.galrelor.domain.apiModels;

public class CheckoutModel {

    private int seriesId;
    /**
     * A double holds amounts in binary floating point, so a value such as 0.1 may not be stored
     * exactly.
     */
    private double amount;
    private long userID;
    private long userBillingInfoId;

    public CheckoutModel(int seriesId, double amount, long userID, long userBillingInfoId) {
        this.seriesId = seriesId;
        this.amount = amount;
        this.userID = userID;
        this.userBillingInfoId = userBillingInfoId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getUserBillingInfoId() {
        return userBillingInfoId;
    }

    public void setUserBillingInfoId(long userBillingInfoId) {
        this.userBillingInfoId = userBillingInfoId;
    }
}
