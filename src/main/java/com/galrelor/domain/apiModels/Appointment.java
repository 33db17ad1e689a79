package com.galrelor.domain.apiModels;

import com.google.gson.annotations.SerializedName;

/**
 * A booked appointment as the booking response lists it; only its id is read.
 */
public class Appointment {
    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
