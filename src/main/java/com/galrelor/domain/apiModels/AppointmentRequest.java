package com.galrelor.domain.apiModels;

import com.google.gson.annotations.SerializedName;

/**
 * An appointment request (an appointment the business still has to confirm) as the booking
 * response lists it; only its id is read.
 */
public class AppointmentRequest {
    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
