/*
 * Describes one payment lookup for a schedule item by its id and an int search type. Unlike the
 * account variant, it has no search id for matching results to requests.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class ScheduleItemPaymentSearchRequest {
    private ScheduleItemId ScheduleItemId;
    private int ScheduleItemPaymentSearchType;

    public ScheduleItemId getScheduleItemId() {
        return ScheduleItemId;
    }

    public void setScheduleItemId(ScheduleItemId scheduleItemId) {
        ScheduleItemId = scheduleItemId;
    }

    public int getScheduleItemPaymentSearchType() {
        return ScheduleItemPaymentSearchType;
    }

    public void setScheduleItemPaymentSearchType(int scheduleItemPaymentSearchType) {
        ScheduleItemPaymentSearchType = scheduleItemPaymentSearchType;
    }
}
