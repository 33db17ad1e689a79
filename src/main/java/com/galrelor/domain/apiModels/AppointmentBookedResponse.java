/*
 * Gson target for a booking reply: appointments keyed by their JSON object key, plus the list of
 * appointment requests.
 */
package com.galrelor.domain.apiModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AppointmentBookedResponse {

    @SerializedName("Appointments")
    public Map<String, Appointment> appointments;
    @SerializedName("AppointmentRequests")
    public List<AppointmentRequest> appointmentsRequests;
}
