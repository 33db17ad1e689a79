/*
 * Links a cart schedule item to a payment by its id and a payment type, which is kept as a
 * free-form string.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class CartScheduleItemPaymentLink {
    private String Id;
    private String ScheduleItemPaymentType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getScheduleItemPaymentType() {
        return ScheduleItemPaymentType;
    }

    public void setScheduleItemPaymentType(String scheduleItemPaymentType) {
        ScheduleItemPaymentType = scheduleItemPaymentType;
    }
}
