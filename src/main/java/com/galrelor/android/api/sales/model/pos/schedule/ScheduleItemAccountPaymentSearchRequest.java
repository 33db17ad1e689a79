/*
 * Describes one account payment lookup: the schedule item it is for, an int search type, and a
 * client-chosen search id. The search id is echoed back so that replies can be matched to
 * requests.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class ScheduleItemAccountPaymentSearchRequest {
    private ScheduleItemId ScheduleItemId;
    /**
     * A bare int; the values it may take are not defined in this class, and it reads 0 if never
     * set.
     */
    private int ScheduleItemPaymentSearchType;

    /**
     * Lets the client associate each response with the request it belongs to
     * when several requests are made
     */
    private String ScheduleItemSearchId;

    public ScheduleItemId getScheduleItemId() {
        return ScheduleItemId;
    }

    public void setScheduleItemId(ScheduleItemId scheduleItemId) {
        ScheduleItemId = scheduleItemId;
    }

    public String getScheduleItemSearchId() {
        return ScheduleItemSearchId;
    }

    public void setScheduleItemSearchId(String scheduleItemSearchId) {
        ScheduleItemSearchId = scheduleItemSearchId;
    }

    public int getScheduleItemPaymentSearchType() {
        return ScheduleItemPaymentSearchType;
    }

    public void setScheduleItemPaymentSearchType(int scheduleItemPaymentSearchType) {
        ScheduleItemPaymentSearchType = scheduleItemPaymentSearchType;
    }
}
