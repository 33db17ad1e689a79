/*
 * Holds an appointment visit parsed by Gson, in which the date, start time and end time arrive as
 * separate strings. getStartDate and getEndDate join the date with one of the times and parse the
 * result through TimeUtils. They cache the parsed value in startDate or endDate, and return the
 * current time instead when either string is missing. The remaining getters and setSiteVisitId
 * expose the parsed values directly.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;
import com.galrelor.connect.utils.TimeUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Do not use this class.
 */
@Deprecated
public class AppointmentVisit implements Serializable, ListInterface {
    @SerializedName("SiteID")
    private int siteId;
    @SerializedName("UserID")
    private int userId;
    @SerializedName("SiteName")
    private String siteName;
    @SerializedName("Name")
    private String appointmentName;
    /**
     * These carry no serialized-name annotation. The date getters use them as lazy caches, which
     * start null and are filled on first successful conversion.
     */
    private Date startDate;
    private Date endDate;
    @SerializedName("Date")
    private String dateString;
    @SerializedName("StartTime")
    private String startTimeString;
    @SerializedName("EndTime")
    private String endTimeString;
    @SerializedName("Staff")
    private Staff staffMember;
    @SerializedName("ProgramType")
    private String programType;
    @SerializedName("MasterLocationID")
    private int masterLocationId;
    @SerializedName("SiteLocationID")
    private int siteLocationId;
    @SerializedName("LocationName")
    private String locationName;
    @SerializedName("SiteVisitID")
    private int siteVisitId;
    @SerializedName("Statuses")
    private AppointmentStatus[] statuses;
    @SerializedName("AppointmentTypeDescription")
    private String appointmentTypeDescription;
    @SerializedName("Notes")
    private String notes;
    @SerializedName("SiteImageURL")
    private String siteImageURL;
    /**
     * A boxed Integer, so it stays null when the key is absent rather than defaulting to 0.
     */
    @SerializedName("VisitDataId")
    private Integer visitDataId;
    @SerializedName("LocationPhoneNumber")
    private String locationPhoneNumber;

    private String shortStartTime;
    private String shortEndTime;


    public int getSiteId() {
        return siteId;
    }

    public String getAppointmentName() {
        return appointmentName;
    }

    public int getSiteVisitId() {
        return siteVisitId;
    }

    public void setSiteVisitId(int siteVisitId) {
        this.siteVisitId = siteVisitId;
    }

    @Override
    public Date getEndDate() {
        // A missing date or end time yields a new Date for the current moment on each call. That
        // value is not cached, so repeated calls return different times.
        if (dateString == null || endTimeString == null) {
            return new Date();
        }

        if (endDate == null) {
            // Both parts are trimmed and joined with a single space before parsing. If the
            // conversion returns null, the cache stays null and the parse is retried on the next
            // call.
            endDate = TimeUtils.convertTimestampString(dateString.trim() + " " + endTimeString.trim());
        }

        return endDate;
    }

    @Override
    public Date getStartDate() {
        // Mirrors getEndDate but uses the start time string. The start and end caches are filled
        // independently, so one may be set while the other is still null.
        if (dateString == null || startTimeString == null) {
            return new Date();
        }

        if (startDate == null) {
            startDate = TimeUtils.convertTimestampString(dateString.trim() + " " + startTimeString.trim());
        }

        return startDate;
    }
}
