/*
 * Holds a bookability result that Gson reads from the "AppointmentBookabilityStatus" and
 * "AppointmentBookabilityCode" keys, and turns its integer code into yes/no checks and fixed label
 * strings. The constants -1 through 5 drive the query methods. The boolean checks compare the
 * stored code against one or three of these constants. Two switch statements map the code to an
 * analytics label and to a camel-case status name, and codes outside their cases fall back to
 * "Unknown" or "unknown". The source-retention annotation marks ints that should carry one of
 * these constants, but it adds no runtime check.
 */
package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppointmentBookabilityStatus implements Serializable {
    /**
     * Free-text status from the payload. No method in this class reads it, because every decision
     * is made on the integer code.
     */
    @SerializedName("AppointmentBookabilityStatus") private String appointmentBookabilityStatus;
    @SerializedName("AppointmentBookabilityCode")
    @AppointmentBookabilityStatusCode
    private int appointmentBookabilityCode;
    /**
     * Code values compared by every query method. -1 and 0 through 5 are the only values that
     * getBookabilityStatusString names.
     */
    public static final int NO_STAFF_AVAILABLE = -1;
    public static final int ERROR = 0;
    public static final int BOOKABLE = 1;
    public static final int REQUEST = 2;
    public static final int PAYMENT_REQUIRED = 3;
    public static final int CLIENT_DOES_NOT_HAVE_MEMBERSHIP = 4;
    public static final int CLIENT_SUSPENDED_FROM_BOOKING = 5;

    /**
     * Leaves the code at 0, which equals ERROR, so a bare instance counts as call-to-book and is
     * not bookable.
     */
    public AppointmentBookabilityStatus() {
    }

    public AppointmentBookabilityStatus(int appointmentBookabilityCode, String appointmentBookabilityStatus) {
        this.appointmentBookabilityCode = appointmentBookabilityCode;
        this.appointmentBookabilityStatus = appointmentBookabilityStatus;
    }

    public boolean isBookable() {
        return appointmentBookabilityCode == BOOKABLE;
    }

    public boolean paymentRequired() {
        return appointmentBookabilityCode == PAYMENT_REQUIRED;
    }

    public boolean isRequestable() {
        return appointmentBookabilityCode == REQUEST;
    }

    @AppointmentBookabilityStatusCode
    public int getAppointmentBookabilityCode() {
        return appointmentBookabilityCode;
    }

    public void setAppointmentBookabilityCode(@AppointmentBookabilityStatusCode int appointmentBookabilityCode) {
        this.appointmentBookabilityCode = appointmentBookabilityCode;
    }

    /**
     * Returns true for every code except BOOKABLE, REQUEST and PAYMENT_REQUIRED. So
     * NO_STAFF_AVAILABLE, ERROR, both client codes and any unlisted value such as 7 all count as
     * call-to-book.
     */
    public boolean isCallToBook() {
        return appointmentBookabilityCode != BOOKABLE &&
                appointmentBookabilityCode != REQUEST &&
                appointmentBookabilityCode != PAYMENT_REQUIRED;
    }

    /**
     * Returns the analytical string
     * @param isSessionUsed if user check the use session checkbox
     */
    public static String getAnalyticsString(@AppointmentBookabilityStatusCode int appointmentBookabilityCode, boolean isSessionUsed) {
        // Only three codes produce a specific label. Code 1 with isSessionUsed true gives "Session
        // Used", and with false gives "Book & Pay Later". NO_STAFF_AVAILABLE or ERROR falls to
        // "Unknown". isSessionUsed matters only for BOOKABLE.
        switch (appointmentBookabilityCode) {
            case PAYMENT_REQUIRED:
                return "Book & Buy";
            case BOOKABLE:
                return isSessionUsed ? "Session Used" : "Book & Pay Later";
            case REQUEST:
                return "Requested";
            default:
                return "Unknown";
        }
    }

    /**
     * Returns the analytical string
     * @param isSessionUsed if user check the use session checkbox
     */
    public String getAnalyticsString(boolean isSessionUsed) {
        // Passes this instance's code to the static form, so both forms always give the same label
        // for the same code.
        return getAnalyticsString(appointmentBookabilityCode, isSessionUsed);
    }

    public String getBookabilityStatusString() {
        // Gives one name for each of the seven declared constants. Any other code, for example 42,
        // yields "unknown".
        switch (appointmentBookabilityCode) {
            case NO_STAFF_AVAILABLE:
                return "noStaffAvailable";
            case ERROR:
                return "error";
            case BOOKABLE:
                return "bookable";
            case REQUEST:
                return "requestable";
            case PAYMENT_REQUIRED:
                return "paymentRequired";
            case CLIENT_DOES_NOT_HAVE_MEMBERSHIP:
                return "clientDoesNotHaveMembership";
            case CLIENT_SUSPENDED_FROM_BOOKING:
                return "clientSuspendedFromBooking";
            default:
                return "unknown";
        }
    }

    /**
     * SOURCE retention means the compiler discards this marker, so it serves only tooling. Nothing
     * limits the int to the listed constants at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppointmentBookabilityStatusCode {
    }
}
