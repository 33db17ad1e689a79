package com.galrelor.android.api.sales.model.pos.schedule;

/**
 * Identifies a schedule item by its id and its type ("Class", "Appointment", "Enrollment" or
 * "Resource").
 */
public class ScheduleItemId {
    private String Id;
    private String Type;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
