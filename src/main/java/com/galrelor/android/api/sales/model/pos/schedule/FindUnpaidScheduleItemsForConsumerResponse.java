/*
 * Holds the schedule items a consumer still has to pay for, as returned by a search.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class FindUnpaidScheduleItemsForConsumerResponse {
    private ScheduleItem[] ScheduleItems;

    public ScheduleItem[] getScheduleItems() {
        return ScheduleItems;
    }

    public void setScheduleItems(ScheduleItem[] scheduleItems) {
        ScheduleItems = scheduleItems;
    }
}
