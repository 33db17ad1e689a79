/*
 * Gson request body pairing a user id and a series id with an array of PaymentModel entries, which
 * can be set whole or grown one entry at a time.
 */
package com.galrelor.domain.checkout;

import com.google.gson.annotations.SerializedName;

public class SplitCheckoutModel {

    @SerializedName("UserId")
    private int userID;

    @SerializedName("SeriesId")
    private int seriesID;

    @SerializedName("Payments")
    private PaymentModel[] payments;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getSeriesID() {
        return seriesID;
    }

    public void setSeriesID(int seriesID) {
        this.seriesID = seriesID;
    }

    public PaymentModel[] getPayments() {
        return payments;
    }

    public void setPayments(PaymentModel[] payments) {
        this.payments = payments;
    }

    /**
     * Each call allocates an array one longer, copies the old entries and puts the new payment
     * last, so JSON order follows call order; an array handed to setPayments is never written to,
     * only replaced.
     */
    public void addPayment (PaymentModel payment){
        if(payments==null){
            payments= new PaymentModel[1];
            payments[0]=payment;
        }
        else{
            PaymentModel[] copiedArray=new PaymentModel[payments.length+1];
            System.arraycopy(payments,0,copiedArray,0,payments.length);
            copiedArray[payments.length]=payment;
            payments=copiedArray;
        }
    }
}
