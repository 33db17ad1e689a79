/*
 * Holds a reason string and free-text detail. setAsReset and setAsAbandon fill in both fields in
 * one call and return this, so they can be chained onto construction.
 */
package com.galrelor.android.api.sales.model.pos.cart;

public class CartAbandonReason {
    private String Reason;
    private String Detail;

    /**
     * Overwrites any earlier reason and detail.
     */
    public CartAbandonReason setAsReset(String detail) {
        Reason = "Reset";
        Detail = detail;
        return this;
    }

    public CartAbandonReason setAsAbandon(String detail) {
        Reason = "Abandon";
        Detail = detail;
        return this;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }
}
