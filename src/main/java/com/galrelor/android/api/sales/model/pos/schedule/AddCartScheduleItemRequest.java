/*
 * Asks to add a set of schedule items to a cart together with the single intended payment that
 * covers all of them.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class AddCartScheduleItemRequest {
    private ScheduleItem[] ScheduleItems;
    /**
     * One payment description for the whole array, not one per schedule item.
     */
    private IntendedScheduleItemPayment IntendedScheduleItemPayment;

    public ScheduleItem[] getScheduleItems() {
        return ScheduleItems;
    }

    public void setScheduleItems(ScheduleItem[] scheduleItems) {
        ScheduleItems = scheduleItems;
    }

    public IntendedScheduleItemPayment getIntendedScheduleItemPayment() {
        return IntendedScheduleItemPayment;
    }

    public void setIntendedScheduleItemPayment(IntendedScheduleItemPayment intendedScheduleItemPayment) {
        IntendedScheduleItemPayment = intendedScheduleItemPayment;
    }
}
