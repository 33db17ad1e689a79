/*
 * Carries the answer to a payment search as an array of payment options, one per possible way to
 * pay.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class FindScheduleItemPaymentsResponse {
    private ScheduleItemPaymentOption[] ScheduleItemPaymentOptions;

    public ScheduleItemPaymentOption[] getScheduleItemPaymentOptions() {
        return ScheduleItemPaymentOptions;
    }

    public void setScheduleItemPaymentOptions(ScheduleItemPaymentOption[] scheduleItemPaymentOptions) {
        ScheduleItemPaymentOptions = scheduleItemPaymentOptions;
    }
}
