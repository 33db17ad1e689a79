/*
 * Gson target for the staff who can take an appointment: an array of staff members plus two maps
 * keyed by string, one to each key's StaffReference array and one to its profile. The constructor
 * and setters store the given array and maps without copying them, so later changes made by the
 * caller show through the getters.
 */
package com.galrelor.domain.apiModels;

import com.google.gson.annotations.SerializedName;
import com.galrelor.domain.AppointmentStaffMember;
import com.galrelor.domain.AppointmentStaffProfile;
import com.galrelor.domain.StaffReference;

import java.util.Map;

public class StaffForAppointmentResponse {
    @SerializedName("Staff")
    private AppointmentStaffMember[] staff;
    /**
     * The field is named appointmentTypes but is read from the StaffAppointmentTypes key.
     */
    @SerializedName("StaffAppointmentTypes")
    private Map<String, StaffReference[]> appointmentTypes;
    @SerializedName("StaffProfiles")
    private Map<String, AppointmentStaffProfile> staffProfiles;

    public StaffForAppointmentResponse(AppointmentStaffMember[] staff, Map<String, StaffReference[]> appointmentTypes, Map<String, AppointmentStaffProfile> staffProfiles){
        this.staff = staff;
        this.appointmentTypes = appointmentTypes;
        this.staffProfiles = staffProfiles;
    }

    public AppointmentStaffMember[] getStaff() {
        return staff;
    }

    public void setStaff(AppointmentStaffMember[] staff) {
        this.staff = staff;
    }

    public Map<String, StaffReference[]> getAppointmentTypes() {
        return appointmentTypes;
    }

    public void setAppointmentTypes(Map<String, StaffReference[]> appointmentTypes) {
        this.appointmentTypes = appointmentTypes;
    }

    public Map<String, AppointmentStaffProfile> getStaffProfiles() {
        return staffProfiles;
    }

    public void setStaffProfiles(Map<String, AppointmentStaffProfile> staffProfiles) {
        this.staffProfiles = staffProfiles;
    }
}
