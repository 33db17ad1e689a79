/*
 * Pairs one owned account payment with the list of schedule item identifiers it can be applied to.
 * It is a plain bean with a getter and setter for each of its two fields.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class AccountScheduleItemPaymentOption {
    /**
     * If this is a payment from a purchased package
     */
    private com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment AccountScheduleItemPayment;

    /**
     * Used when applying a class to this ScheduleItemPaymentOption
     */
    private String[] ApplicableScheduleItems;

    /**
     * The accessors pass the payment object and the array through by reference, so changes made
     * through either side are shared.
     */
    public com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment getAccountScheduleItemPayment() {
        return AccountScheduleItemPayment;
    }

    public void setAccountScheduleItemPayment(com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment accountScheduleItemPayment) {
        AccountScheduleItemPayment = accountScheduleItemPayment;
    }

    /**
     * May be null or empty when the server sends no applicable items; nothing here checks for
     * either case.
     */
    public String[] getApplicableScheduleItems() {
        return ApplicableScheduleItems;
    }

    public void setApplicableScheduleItems(String[] applicableScheduleItems) {
        ApplicableScheduleItems = applicableScheduleItems;
    }
}
