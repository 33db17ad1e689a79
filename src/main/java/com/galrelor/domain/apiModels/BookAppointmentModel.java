/*
 * Request body for booking an appointment, serialized by Gson under the keys below. The
 * constructor fills every field at once, and the setters let callers adjust them before sending.
 */
package com.galrelor.domain.apiModels;

import com.google.gson.annotations.SerializedName;
import com.galrelor.domain.TimeRange;

public class BookAppointmentModel {

    /**
     * Sent under the key TrainerRequested, although the field and its accessors speak of staff.
     */
    @SerializedName("TrainerRequested")
    private boolean specificStaffRequested;
    @SerializedName("AppointmentTypeReference")
    private int appointmentTypeReference;
    @SerializedName("StaffReference")
    private int staffReference;
    /**
     * Gson writes the TimeRange as a nested JSON object built from that class's own fields.
     */
    @SerializedName("Range")
    private TimeRange range;
    /**
     * May be null, and Gson leaves a null value out of the JSON by default.
     */
    @SerializedName("Notes")
    private String notes;

    /**
     * staffReference and appointmentTypeReference are both int, so swapping them still compiles
     * but books the wrong staff or type.
     */
    public BookAppointmentModel(boolean specificStaffRequested, int appointmentTypeReference, int staffReference, TimeRange range, String notes) {
        this.specificStaffRequested = specificStaffRequested;
        this.appointmentTypeReference = appointmentTypeReference;
        this.staffReference = staffReference;
        this.range = range;
        this.notes = notes;
    }

    public int getAppointmentTypeReference() {
        return appointmentTypeReference;
    }

    public void setAppointmentTypeReference(int appointmentTypeReference) {
        this.appointmentTypeReference = appointmentTypeReference;
    }

    public int getStaffReference() {
        return staffReference;
    }

    public void setStaffReference(int staffReference) {
        this.staffReference = staffReference;
    }

    public TimeRange getRange() {
        return range;
    }

    public void setRange(TimeRange range) {
        this.range = range;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isSpecificStaffRequested() {
        return specificStaffRequested;
    }

    public void setSpecificStaffRequested(boolean specificStaffRequested) {
        this.specificStaffRequested = specificStaffRequested;
    }
}
