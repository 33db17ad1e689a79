/*
 * Wraps a single AccountScheduleItemPayment to add to a cart. There is no validation, so the
 * payment may be left null.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class AddCartAccountScheduleItemPaymentRequest {
    /**
     * The object is held by reference, so later changes to it show through this request.
     */
    private com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment AccountScheduleItemPayment;

    public com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment getAccountScheduleItemPayment() {
        return AccountScheduleItemPayment;
    }

    public void setAccountScheduleItemPayment(com.galrelor.android.api.sales.model.pos.schedule.AccountScheduleItemPayment accountScheduleItemPayment) {
        AccountScheduleItemPayment = accountScheduleItemPayment;
    }
}
