/*
 * Applies one intended payment to one or more schedule items already in the cart, named by their
 * cart ids.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class SetScheduleItemPaymentRequest {
    private IntendedScheduleItemPayment IntendedScheduleItemPayment;
    /**
     * Cart schedule item ids, not schedule item ids; all listed items share the single intended
     * payment above.
     */
    private String[] CartScheduleItemIds;

    public IntendedScheduleItemPayment getIntendedScheduleItemPayment() {
        return IntendedScheduleItemPayment;
    }

    public void setIntendedScheduleItemPayment(IntendedScheduleItemPayment intendedScheduleItemPayment) {
        IntendedScheduleItemPayment = intendedScheduleItemPayment;
    }

    public String[] getCartScheduleItemIds() {
        return CartScheduleItemIds;
    }

    public void setCartScheduleItemIds(String[] cartScheduleItemIds) {
        CartScheduleItemIds = cartScheduleItemIds;
    }
}
