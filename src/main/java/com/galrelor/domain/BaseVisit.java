/*
 * Holds the shared persisted fields of a booked visit and derives start and end times, a visit
 * type and composite identifiers from them. Start and end calendars are parsed lazily from the
 * Date string plus StartTime or EndTime by trying four US-locale patterns in turn. They are cached
 * on first use and handed out as copies. Type-dependent values come from ProgramType_2, or from
 * checking whether the object is a ClassTypeVisit or an AppointmentTypeVisit and reading that
 * subclass's fields. Visits sort by start time, either through compareTo or through the Comparison
 * comparator.
 */
package com.galrelor.domain;

import com.j256.ormlite.field.DatabaseField;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.common.utilities.ModelViewUtilKt;
import com.galrelor.connect.common.utilities.TimeUtilKt;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseVisit implements Comparable {

    public static final String PROGRAM_TYPE_APPOINTMENT = "Appointment";
    public static final String PROGRAM_TYPE_CLASS = "Class";
    public static final String PROGRAM_TYPE_ENROLLMENT = "Enrollment";

    public static final String SITE_ID_FIELD_NAME = "SiteID";
    public static final String SITE_VISIT_ID_FIELD_NAME = "SiteVisitID";
    public static final String UNIQUE_ID_FIELD_NAME = "uniqueID";
    public static final String USER_ID_FIELD_NAME = "UserID";
    private static SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
    private static SimpleDateFormat TIMESTAMP_FORMAT_NEW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static SimpleDateFormat CALENDAR_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private static SimpleDateFormat CALENDAR_DATE_FORMAT_NEW = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * The patterns are tried in this order. The two timestamp patterns come first because parse
     * accepts a leading match and ignores trailing text, so a date-only pattern would succeed on a
     * full timestamp and drop its time.
     */
    private static SimpleDateFormat[] CALENDAR_FORMATS = {TIMESTAMP_FORMAT, TIMESTAMP_FORMAT_NEW, CALENDAR_DATE_FORMAT, CALENDAR_DATE_FORMAT_NEW};
    /**
     * Numeric visit type ids, returned by getVisitTypeId and appended as the last segment of
     * getAggregateId.
     */
    public static final transient int APPOINTMENT_TYPE_ID = 2;
    public static final transient int CLASS_TYPE_ID = 1;
    public static final transient int ENROLLMENT_TYPE_ID = 6;

    /**
     * Zone that hasPassed uses to judge whether the visit has ended; null means the device default
     * zone. It has no database annotation, so it is not stored with the visit.
     */
    public String timeZoneId;

    @DatabaseField
    public int MasterLocationID;
    @DatabaseField
    public long SiteVisitID;
    @DatabaseField
    public String LocationName;
    @DatabaseField
    public int SiteLocationID;
    @DatabaseField
    public String ProgramType_2;
    @DatabaseField
    public int SiteID;
    @DatabaseField
    public String SiteName;

    /**
     * Date holds the day, and StartTime and EndTime hold the clock time; getStartCal and getEndCal
     * join them with one space and parse the result.
     */
    @DatabaseField
    public String StartTime;
    @DatabaseField
    public String Date;
    @DatabaseField
    public String EndTime;
    /**
     * Stored alongside the strings, but the calendar getters here derive times from Date and the
     * time strings rather than from these values.
     */
    @DatabaseField
    public long StartTimeMs;
    @DatabaseField
    public long EndTimeMs;

    @DatabaseField
    public int UserID;
    /**
     * Database primary key, filled lazily by getUniqueID; because it is transient, Gson's default
     * serialization skips it.
     */
    @DatabaseField(id = true)
    private transient String uniqueID;

    @DatabaseField
    public String BookingRefJson;
    @DatabaseField
    public String LocationInventoryRefJson;
    @DatabaseField
    public String InventoryRefJson;
    @DatabaseField
    public String InventorySource;
    @DatabaseField
    public String AppointmentServiceRefJson;

    @DatabaseField
    public String CourseInventoryRefJson;

    /**
     * No database annotation, so these values live only on the in-memory object.
     */
    public String LocationCountryCode;
    public String LocationCountryName;
    public String LocationLocale;

    /**
     * Lazily built caches that are not rebuilt once set, so later changes to Date, StartTime or
     * EndTime are not reflected.
     */
    private transient Calendar calendarStart;
    private transient Calendar calendarEnd;
    private transient Calendar calendarDateOnly;
    private transient String categoryType;
    private transient String[] contentFormats;

    /**
     * Each subclass supplies the staff, id and name used for reviews.
     */
    public abstract String getReviewStaffName();
    public abstract long getReviewVisitId();
    public abstract String getReviewVisitName();

    /**
     * On first call, copies the start calendar and clears its time of day; afterwards it returns
     * that same cached instance, not a copy.
     */
    public Calendar getDateAsCal() {
        if (calendarDateOnly == null) {
            calendarDateOnly = (Calendar) getStartCal().clone();
            CalendarUtils.setToMidnight(calendarDateOnly);
        }
        return calendarDateOnly;
    }

    /**
     * A blank or null timeStr parses the date alone. When every format fails, this returns the
     * current time and logs only the last error. The shared formats are used by one thread at a time.
     */
    private static synchronized Date parseDate(String dateStr, String timeStr) {
        Date result = null;
        Exception lastError = null;
        boolean parsed = false;
        // The time is appended after a single space, so it must match the HH:mm:ss part of the
        // timestamp patterns to keep its time.
        for (SimpleDateFormat format : CALENDAR_FORMATS) {
            try {
                result = format.parse(dateStr + (Utils.isNullOrBlank(timeStr) ? "" : (" " + timeStr)));
                parsed = true;
                break;
            } catch (Exception e) {
                parsed = false;
                lastError = e;
            }
        }
        if (!parsed) {
            result = new Date();

            if (lastError != null) {
                MBLog.d("MBDParsing", "Failed to parse BaseVisit date", lastError);
            }
        }
        return result;
    }

    /**
     * Parses Date and StartTime once into the cache; with no Date the cache holds the moment of
     * the first call. Returns a clone so callers can change it without disturbing the cache.
     */
    public Calendar getStartCal() {
        if (calendarStart == null) {
            calendarStart = Calendar.getInstance();
            if (Date != null) {
                calendarStart.setTime(parseDate(Date, StartTime));
            }
        }
        return (Calendar) calendarStart.clone();
    }

    /**
     * Works like getStartCal but uses EndTime; both use the same Date, so an end time earlier than
     * the start is not moved to the next day.
     */
    public Calendar getEndCal() {
        if (calendarEnd == null) {
            calendarEnd = Calendar.getInstance();
            if (Date != null) {
                calendarEnd.setTime(parseDate(Date, EndTime));
            }
        }
        return (Calendar) calendarEnd.clone();
    }

    @Override
    public int compareTo(Object comparison) {
        // Returns 1 for any argument that is not a visit, null included, so this visit sorts after
        // it; visits otherwise order by start time.
        if (comparison instanceof BaseVisit == false) {
            return 1;
        }
        return getStartCal().compareTo(((BaseVisit) comparison).getStartCal());
    }

    /**
     * Shifts the end time from the device zone into the visit's zone through TimeUtilKt, and
     * reports true once the current time is after that result. An unrecognised timeZoneId resolves
     * to GMT, as TimeZone.getTimeZone does.
     */
    public boolean hasPassed() {
        TimeZone defaultZone = TimeZone.getDefault();
        TimeZone adjustTo = timeZoneId != null ? TimeZone.getTimeZone(timeZoneId) : defaultZone;
        final Calendar adjustedEndCal =
                TimeUtilKt.adjustedFromDefaultTimezone(getEndCal(), adjustTo, getEndCal().getTimeInMillis());
        return (Calendar.getInstance()).after(adjustedEndCal);
    }

    /**
     * Enrollments count as class type; the match is case-sensitive, so a lowercase "class" matches
     * neither.
     */
    public boolean isClassType() {
        return ProgramType_2.equals(PROGRAM_TYPE_CLASS) || ProgramType_2.equals(PROGRAM_TYPE_ENROLLMENT);
    }

    public boolean isAppointmentType() {
        return ProgramType_2.equals(PROGRAM_TYPE_APPOINTMENT);
    }

    /**
     * Maps the program type string to its id; for example, "Enrollment" gives 6, and any
     * unrecognised string falls back to the class id 1.
     */
    public int getVisitTypeId() {
        switch (ProgramType_2) {
            case PROGRAM_TYPE_CLASS:
                return CLASS_TYPE_ID;
            case PROGRAM_TYPE_APPOINTMENT:
                return APPOINTMENT_TYPE_ID;
            case PROGRAM_TYPE_ENROLLMENT:
                return ENROLLMENT_TYPE_ID;
            default:
                return CLASS_TYPE_ID;
        }
    }

    /**
     * Classes format their own staff name, with a default when none is set. Appointments use
     * Staff.toString(), or an empty string when Staff is null, and any other subclass gets an
     * empty string.
     */
    public String determineStaffName() {
        //Works for both appointments and classes
        if (this instanceof ClassTypeVisit) {
            return ((ClassTypeVisit) this).getStaffName();
        } else if (this instanceof AppointmentTypeVisit) {
            return (((AppointmentTypeVisit) this).Staff != null) ? ((AppointmentTypeVisit) this).Staff.toString() : "";
        }
        return "";
    }

    /**
     * Gives the class name or the appointment name, and an empty string for any other subclass;
     * getServiceName returns the same value.
     */
    public String getVisitName() {
        if (this instanceof ClassTypeVisit) {
            return ((ClassTypeVisit) this).ClassName;
        } else if (this instanceof AppointmentTypeVisit) {
            return ((AppointmentTypeVisit) this).Name;
        }
        return "";
    }


    /**
     * Examples: SiteName "North" and LocationName "Gym" give "North | Gym", and equal names give
     * the name once. A null SiteName falls back to LocationName, or to an empty string when that
     * is null too; a null LocationName gives SiteName.
     */
    public String getCombinedSiteLocationName() {
        String result;
        if (SiteName == null) {
            result = LocationName == null ? "" : LocationName;
        } else if (LocationName == null || LocationName.equals(SiteName)) {
            result = SiteName;
        } else {
            result = SiteName + " | " + LocationName;
        }
        return result;
    }

    /**
     * Stays empty for subclasses other than class and appointment; the subclass field it copies
     * may itself be null.
     */
    public String getDescription() {

        String description = "";

        if (this instanceof ClassTypeVisit) {
            description = ((ClassTypeVisit) this).ClassDescription;
        } else if (this instanceof AppointmentTypeVisit) {
            description = ((AppointmentTypeVisit) this).AppointmentTypeDescription;
        }

        return description;
    }

    /**
     * Appointments use their own VisitDataId; every other visit, classes and enrollments included,
     * uses SiteVisitID.
     */
    public long getVisitDataId() {
        long id = 0;

        if (this instanceof AppointmentTypeVisit) {
            id = ((AppointmentTypeVisit) this).VisitDataId;
        } else {
            id = SiteVisitID;
        }
        return id;
    }

    /**
     * Computed once by ModelViewUtilKt and cached in the primary-key field, so later field changes
     * do not alter it.
     */
    public String getUniqueID() {
        if (this.uniqueID == null) {
            this.uniqueID = ModelViewUtilKt.getUniqueId(this);
        }
        return uniqueID;
    }

    /**
     * Defaults to using the class description id for class-type visits.
     */
    public String getAggregateId() {
        return getAggregateId(true);
    }

    /**
     * Builds MasterLocationID_typeId_visitTypeId, where typeId is the type-specific id. Example:
     * MasterLocationID 12 with a Class whose ClassDescriptionId is 34 gives "12_34_1", and passing
     * false uses ClassTypeId instead. When the program type is neither class nor appointment, the
     * middle part is empty, giving "12__1".
     */
    public String getAggregateId(boolean useClassDescriptionForClassInfo) {
        String id = "";

        if (isClassType()) {
            id += useClassDescriptionForClassInfo ? ((ClassTypeVisit)this).ClassDescriptionId : ((ClassTypeVisit) this).ClassTypeId;
        } else if (isAppointmentType()) {
            id += ((AppointmentTypeVisit) this).AppointmentTypeID;
        }

        return MasterLocationID + "_" + id + "_" + getVisitTypeId();
    }


    /**
     * Same value as getVisitName.
     */
    public String getServiceName() {
        if (this instanceof ClassTypeVisit) {
            return ((ClassTypeVisit) this).ClassName;
        } else if (this instanceof AppointmentTypeVisit) {
            return ((AppointmentTypeVisit) this).Name;
        }
        return "";
    }

    public int getMasterLocationId() {
        return MasterLocationID;
    }

    public long getSiteVisitId() {
        return SiteVisitID;
    }

    public String getLocationName() {
        return LocationName;
    }

    public int getSiteLocationId() {
        return SiteLocationID;
    }

    public int getSiteId() {
        return SiteID;
    }

    public String getSiteName() {
        return SiteName;
    }

    /**
     * A null program type maps to OTHER; any other string is converted by ProgramType.fromString.
     */
    public ProgramType getProgramType() {
        return ProgramType_2 == null ?
                ProgramType.OTHER : ProgramType.fromString(ProgramType_2);
    }

    /**
     * Category type and content formats are transient values set by callers; they are not
     * persisted or derived here.
     */
    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setContentFormats(String[] contentFormats) {
        this.contentFormats = contentFormats;
    }

    public String[] getContentFormats() {
        return contentFormats;
    }

    /**
     * Builds a new reference on each call from the inventory source and the location JSON.
     */
    public LocationReference getLocationReference() {
        return new LocationReference(InventorySource, LocationInventoryRefJson);
    }

    public String getAppointmentServiceRefJson() {
        return this.AppointmentServiceRefJson;
    }

    /**
     * Parses the stored BookingRefJson on every call; the result is not cached.
     */
    public BookingRefJsonModel getBookingReferenceJsonModel() {
        return SafeGson.fromJson(BookingRefJson, BookingRefJsonModel.class);
    }

    /**
     * Comparators over visits; EARLIEST_IN_TIME orders visits by ascending start time.
     */
    public enum Comparison implements Comparator<BaseVisit> {

        EARLIEST_IN_TIME {
            public int compare(BaseVisit V1, BaseVisit V2) {
                // Applies Utils.compareNonNull to the visits and then to their start calendars;
                // only when both give 0 does the plain calendar comparison decide.
                int result = Utils.compareNonNull(V1, V2);
                if (result == 0) {
                    result = Utils.compareNonNull(V1.getStartCal(), V2.getStartCal());
                    if (result == 0) {
                        result = V1.getStartCal().compareTo(V2.getStartCal());
                    }
                }
                return result;
            }
        }
    }
}
