/*
 * Pairs a numeric bookability id with its status text, read from the JSON fields "Id" and
 * "Status", and stores it with the id as the database key. The int constants name the known status
 * codes, and the ClassStatus annotation lets tools check that annotated ints are one of them.
 */
package com.galrelor.domain;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BookabilityStatus implements Serializable {
    /**
     * Status codes run contiguously from 0 to 20; any new code must also be listed in ClassStatus
     * below for lint to accept it.
     */
    public static final int ERROR = 0;
    public static final int BOOKABLE = 1;
    public static final int BOOKED = 2;
    public static final int BOOKED_AT_THIS_TIME = 3;
    public static final int OUTSIDE_BOOKING_WINDOW = 4;
    public static final int ONLINE_CAPACITY_FULL = 5;
    public static final int WAITLISTABLE = 6;
    public static final int OVERLAPPING_WAITLIST_RESTRICTION = 7;
    public static final int PAYMENT_REQUIRED = 8;
    public static final int UNAVAILABLE = 9;
    public static final int PREREQUISITES_NOT_MET = 10;
    public static final int NO_ONLINE_BOOKING = 11;
    public static final int CANNOT_CANCEL = 12;
    public static final int ON_WAITLIST = 13;
    public static final int LATE_CANCELLABLE = 14;
    public static final int LATE_CANCELLED = 15;
    public static final int SIGNED_IN = 16;
    public static final int PAY_WAITLIST = 17;
    public static final int CROSS_REGIONAL_BOOKABLE = 18;
    public static final int CLASS_FULL = 19;
    public static final int CROSS_REGIONAL_WAITLISTABLE = 20;


    /**
     * Serves as both the database primary key and the JSON "Id" value.
     */
    @SerializedName("Id")
    @DatabaseField(id = true)
    private int id;

    /**
     * Has no database annotation, so only the id is stored; the text comes from JSON or the
     * constructor.
     */
    @SerializedName("Status")
    private String bookabilityStatus;

    public BookabilityStatus() {
    }

    public BookabilityStatus(int id, String bookabilityStatus) {
        this.id = id;
        this.bookabilityStatus = bookabilityStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookabilityStatus() {
        return bookabilityStatus;
    }

    public void setBookabilityStatus(String bookabilityStatus) {
        this.bookabilityStatus = bookabilityStatus;
    }

    /**
     * Source-retained, so the check exists only for build-time tools and leaves nothing at
     * runtime.
     */
    @IntDef({ERROR, BOOKABLE, BOOKED, BOOKED_AT_THIS_TIME, OUTSIDE_BOOKING_WINDOW,
            ONLINE_CAPACITY_FULL, WAITLISTABLE, OVERLAPPING_WAITLIST_RESTRICTION,
            PAYMENT_REQUIRED, UNAVAILABLE, PREREQUISITES_NOT_MET, NO_ONLINE_BOOKING,
            CANNOT_CANCEL, ON_WAITLIST, LATE_CANCELLABLE, LATE_CANCELLED,
            SIGNED_IN, PAY_WAITLIST, CROSS_REGIONAL_BOOKABLE, CLASS_FULL,
            CROSS_REGIONAL_WAITLISTABLE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClassStatus {
    }
}
