/*
 * Carries the answer to an account payment search as an array of options, each pairing one payment
 * with the schedule items it applies to.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class FindAccountScheduleItemPaymentsResponse {

    private AccountScheduleItemPaymentOption[] AccountScheduleItemPaymentOptions;

    public AccountScheduleItemPaymentOption[] getAccountScheduleItemPaymentOptions() {
        return AccountScheduleItemPaymentOptions;
    }

    public void setAccountScheduleItemPaymentOptions(AccountScheduleItemPaymentOption[] accountScheduleItemPaymentOptions) {
        AccountScheduleItemPaymentOptions = accountScheduleItemPaymentOptions;
    }
}
