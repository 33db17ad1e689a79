/*
 * Holds one class entry in a client's schedule, filled by Gson from JSON keys such as "StartTime",
 * plus transient state that callers set or that is computed on demand. TimeUtils joins and parses
 * the date and time strings into start and end Dates, which are cached along with their short
 * display strings. The date and time setters clear those caches when a value changes, so the next
 * getter rebuilds them. getEndDate relies on getStartDate to detect a class running past midnight,
 * and compareTo, hasStarted and hasPassed read these computed Dates. The program type string is
 * resolved to a ProgramType enum either in its setter or lazily in its getter.
 */
package com.galrelor.domain;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.connect.utils.TimeUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Class represents a class entry in a client's schedule
 *
 */
@Deprecated
public class Visit implements Serializable, Comparable<Visit>, ListInterface {
	/**
	 * One day in milliseconds (86,400,000), added to an end time that parses earlier than the
	 * start.
	 */
	private static final long ONE_DAY_MS = TimeUnit.DAYS.toMillis(1);

	@SerializedName("ID")
	private int id;
	@SerializedName("UserID")
	private int userId;
	@SerializedName("SiteID")
	private int siteId;
	@SerializedName("SiteLocationID")
	private int siteLocationId;
	@SerializedName("MasterLocationID")
	private int masterLocationId;
	@SerializedName("SiteName")
	private String siteName;
	@SerializedName("LocationName")
	private String locationName;
	@SerializedName("SiteVisitID")
	private long siteVisitId;
	@SerializedName("ClassName")
	private String className;
	@SerializedName("ClassDescription")
	private String classDescription;
	@SerializedName("Date")
	private String dateString;
	@SerializedName("StartTime")
	private String startTimeString;
	@SerializedName("EndTime")
	private String endTimeString;

    /**
     * Parsed start and end caches. Being transient, neither Gson nor Java serialization stores
     * them, so after deserialization they are null and get rebuilt on the first get.
     */
    private transient Date startDate;
    private transient Date endDate;
	/**
	 * Display strings formatted from the cached Dates; each is cleared together with the Date it
	 * was formatted from.
	 */
	private transient String shortStartTime;
	private transient String shortEndTime;

	@SerializedName("StaffID")
	private int staffId;
	@SerializedName("StaffFirstName")
	private String staffFirstName;
	@SerializedName("StaffLastName")
	private String staffLastName;
	@SerializedName("StaffImageUrl")
	private String staffImageUrl;
	@SerializedName("AssistantID")
	private int assistantId;
	@SerializedName("AssistantFirstName")
	private String assistantFirstName;
	@SerializedName("AssistantLastName")
	private String assistantLastName;
	@SerializedName("Assistant2ID")
	private int assistant2Id;
	@SerializedName("Assistant2FirstName")
	private String assistant2FirstName;
	@SerializedName("Assistant2LastName")
	private String assistant2LastName;

	@SerializedName("RoomName")
	private String roomName;
	@SerializedName("StaffBio")
	private String staffBio;
	@SerializedName("ClassPreReqNotes")
	private String classPreReqNotes;

	/**
	 * Not read from JSON; only setVisitCancelStatus fills it, and it is dropped on serialization.
	 */
	private transient VisitCancelStatus visitCancelStatus;

	// Transient field so Gson doesn't serialize it
	private transient Location location;

	@SerializedName("SignedIn")
	private boolean signedIn;

	@SerializedName("WaitlistPosition")
	private int waitlistPosition;

	@SerializedName("WaitlistID")
	private int waitlistID;

	@SerializedName("ProgramType")
	private String programType;

	@SerializedName("ClassImageUrl")
	private String classImageUrl;

    /**
     * Gson writes programType straight into the field without calling setProgramType, so for
     * parsed visits this stays null until getProgramTypeEnum resolves it.
     */
    private transient ProgramType programTypeEnum = null;

	@SerializedName("Capacity")
	private int capacity;

	@SerializedName("NumberRegistered")
	private int numberRegistered;

	@SerializedName("ClassLivestreamEnabled")
	private boolean livestreamEnabled;

	@SerializedName("LivestreamMeetingLink")
	private String livestreamMeetingLink;

	@SerializedName("ContentFormats")
	private String[] contentFormats;

	public Visit() {
	}

	/**
	 * Fields missing from the parameter list, such as capacity, waitlist, signedIn, livestream and
	 * content formats, keep their defaults, and the transient caches and programTypeEnum start
	 * null.
	 */
	public Visit(int id, int userId, int siteId, int siteLocationId,
			int masterLocationId, String siteName, String locationName, long siteVisitId,
			String className, String classDescription, String dateString, String startTimeString,
			String endTimeString, int staffId, String staffFirstName, String staffLastName,
			String staffImageUrl, int assistantId, String assistantFirstName, String assistantLastName,
			int assistant2Id, String assistant2FirstName, String assistant2LastName,
			String roomName, String staffBio, String classPreReqNotes, String programType) {
		super();
		this.id = id;
		this.userId = userId;
		this.siteId = siteId;
		this.siteLocationId = siteLocationId;
		this.masterLocationId = masterLocationId;
		this.siteName = siteName;
		this.locationName = locationName;
		this.siteVisitId = siteVisitId;
		this.className = className;
		this.classDescription = classDescription;
		this.dateString = dateString;
		this.startTimeString = startTimeString;
		this.endTimeString = endTimeString;
		this.staffId = staffId;
		this.staffFirstName = staffFirstName;
		this.staffLastName = staffLastName;
		this.staffImageUrl = staffImageUrl;
		this.assistantId = assistantId;
		this.assistantFirstName = assistantFirstName;
		this.assistantLastName = assistantLastName;
		this.assistant2Id = assistant2Id;
		this.assistant2FirstName = assistant2FirstName;
		this.assistant2LastName = assistant2LastName;
		this.roomName = roomName;
		this.staffBio = staffBio;
		this.classPreReqNotes = classPreReqNotes;
		this.programType = programType;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public int getSiteLocationId() {
		return siteLocationId;
	}
	public void setSiteLocationId(int locationId) {
		this.siteLocationId = locationId;
	}
	public int getMasterLocationId() {
		return masterLocationId;
	}
	public void setMasterLocationId(int masterLocationId) {
		this.masterLocationId = masterLocationId;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String locationName) {
		this.siteName = locationName;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public long getSiteVisitId() {
		return siteVisitId;
	}
	public void setSiteVisitId(long siteVisitId) {
		this.siteVisitId = siteVisitId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getClassDescription() {
		return classDescription;
	}
	public void setClassDescription(String classDescription) {
		this.classDescription = classDescription;
	}
	public String getDateString() {
		return dateString;
	}
	public void setDateString(String date) {
        // Passing null leaves the caches untouched even though dateString becomes null.
        if (date != null && !date.equals(this.dateString)) {
            //Time info, so unset all dates so they can be regenerated when needed.
            startDate = null;
            endDate = null;
            shortStartTime = null;
            shortEndTime = null;
        }

        this.dateString = date;
    }
	public String getStartTimeString() {
		// A missing time counts as midnight, so getStartDate parses the date with "00:00:00"
		// instead of appending the text "null".
		if (startTimeString == null) {
			return "00:00:00";
		}

		return startTimeString;
	}
	public void setStartTimeString(String startTime) {
        // A changed start time also clears startDate. The end date was rolled against the old
        // start, so it is cleared too.
        if (startTime != null && !startTime.equals(this.startTimeString)) {
            //If we changed the start time, recreate startDate and shortStartTime on next get()
            this.startDate = null;
            this.shortStartTime = null;
            this.endDate = null;
            this.shortEndTime = null;
        }

        this.startTimeString = startTime;
    }
	public String getEndTimeString() {
		// Same midnight default as the start time, so a visit with neither time gets an equal
		// start and end on its date.
		if (endTimeString == null) {
			return "00:00:00";
		}

		return endTimeString;
	}
	public void setEndTimeString(String endTime) {
        // Start caches stay valid, because the start is computed without the end time.
        if (endTime != null && !endTime.equals(this.endTimeString)) {
            //If we changed the end time, recreate endDate and shortEndTime on next get()
            this.endDate = null;
            this.shortEndTime = null;
        }

        this.endTimeString = endTime;
    }

	/**
	 * Regenerated Time Strings via the device time format or returns cached one.
	 * @param context Needed to get time format
	 * @return String formatted start time in proper 12/24hr format
	 */
	public String getShortStartTime(Context context) {
		// The context is only read on the first call. Later calls return the cached lowercased
		// text, even if the device format changes, until a setter clears it.
		if (shortStartTime == null) {
			shortStartTime = TimeUtils.getTimeFormat(context).format(getStartDate()).toLowerCase();
		}

		return shortStartTime;
	}

	/**
	 * Regenerated Time Strings via the device time format or returns cached one.
	 * @param context Needed to get time format
	 * @return String formatted end time in proper 12/24hr format
	 */
	public String getShortEndTime(Context context) {
		if (shortEndTime == null) {
			// Formats the end as rolled by getEndDate but shows only the clock time. The result is
			// cached and lowercased the same way as the start.
			shortEndTime = TimeUtils.getTimeFormat(context).format(getEndDate()).toLowerCase();
		}

		return shortEndTime;
	}

	public int getStaffId() {
		return staffId;
	}
	public void setStaffId(int staffId) {
		this.staffId = staffId;
	}
	public String getStaffFirstName() {
		return staffFirstName;
	}
	public void setStaffFirstName(String staffFirstName) {
		this.staffFirstName = staffFirstName;
	}
	public String getStaffLastName() {
		return staffLastName;
	}
	public void setStaffLastName(String staffLastName) {
		this.staffLastName = staffLastName;
	}
	public String getStaffImageUrl() {
		return staffImageUrl;
	}
	public void setStaffImageUrl(String staffImageUrl) {
		this.staffImageUrl = staffImageUrl;
	}
	public int getAssistantId() {
		return assistantId;
	}
	public void setAssistantId(int assistantId) {
		this.assistantId = assistantId;
	}
	public String getAssistantFirstName() {
		return assistantFirstName;
	}
	public void setAssistantFirstName(String assistantFirstName) {
		this.assistantFirstName = assistantFirstName;
	}
	public String getAssistantLastName() {
		return assistantLastName;
	}
	public void setAssistantLastName(String assistantLastName) {
		this.assistantLastName = assistantLastName;
	}
	public int getAssistant2Id() {
		return assistant2Id;
	}
	public void setAssistant2Id(int assistant2Id) {
		this.assistant2Id = assistant2Id;
	}
	public String getAssistant2FirstName() {
		return assistant2FirstName;
	}
	public void setAssistant2FirstName(String assistant2FirstName) {
		this.assistant2FirstName = assistant2FirstName;
	}
	public String getAssistant2LastName() {
		return assistant2LastName;
	}
	public void setAssistant2LastName(String assistant2LastName) {
		this.assistant2LastName = assistant2LastName;
	}
	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String room) {
		this.roomName = room;
	}

	public String getStaffBio() {
		return staffBio;
	}

	public void setStaffBio(String staffBio) {
		this.staffBio = staffBio;
	}

	public String getClassPreReqNotes() {
		return classPreReqNotes;
	}

	public void setClassPreReqNotes(String classPreReqNotes) {
		this.classPreReqNotes = classPreReqNotes;
	}

	public VisitCancelStatus getVisitCancelStatus() {
		return visitCancelStatus;
	}

	public void setVisitCancelStatus(VisitCancelStatus visitCancelStatus) {
		this.visitCancelStatus = visitCancelStatus;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
	}

	@Override
	public Date getStartDate() {
        if (startDate == null) {
            // Joins the raw strings with one space, e.g. dateString followed by " 19:30:00";
            // TimeUtils decides which layout parses. Calling the getter rather than the field
            // applies the midnight default.
            startDate = TimeUtils.convertTimestampString(getDateString() + " " + getStartTimeString());
        }

        return startDate;
	}

	@Override
	public Date getEndDate() {
        if (endDate == null) {
            // Built from the same dateString as the start, so on its own the raw end can never
            // fall on a later day.
            Date date = TimeUtils.convertTimestampString(getDateString() + " " + getEndTimeString());

            // if endDate is before startDate its possible there are crossed over dates.
            // for example, start of a visit could be 7-21-15 23:30pm, but end date was 7-22-15 0:30am
            // so assume its just one day ahead and increment.
            if (date.before(getStartDate())) {
                // The test is a strict before, so equal start and end times are not rolled, and at
                // most one day is ever added.
                date.setTime(date.getTime() + ONE_DAY_MS);
            }

            endDate = date;
        }

        return endDate;
	}

	/**
	 * Checks if the current time (now) is past the end time of the visit.
	 *
	 * @return A boolean indicating if the visit is complete or not.
	 */
	public boolean hasPassed() {
		// Compares against the device clock with a strict after, so at the exact end instant the
		// visit has not yet passed.
		return new Date().after(getEndDate());
	}

	/**
	 * Checks if the current time (now) is past the start time of the visit.
	 * @return A boolean indicating if the visit has started
	 */
	public boolean hasStarted() {
		// Strict after as well: exactly at the start time this still returns false.
		return new Date().after(getStartDate());
	}

	/**
	 * The int field is boxed on return, so this never returns null. The setter unboxes its
	 * argument, so passing null throws NullPointerException.
	 */
	public Integer getWaitlistPosition() {
		return waitlistPosition;
	}

	public void setWaitlistPosition(Integer waitlistPosition) {
		this.waitlistPosition = waitlistPosition;
	}

	public Integer getWaitlistID() {
		return waitlistID;
	}

	public void setWaitlistID(Integer waitlistID) {
		this.waitlistID = waitlistID;
	}

	@Override
	public int compareTo(Visit another) {
	    // && binds tighter than ||, so this reads: this start is null, or another is non-null with
	    // a null start. Either case makes the pair compare as equal.
	    if (this.getStartDate() == null || another != null && another.getStartDate() == null) {
	        return 0;
	    }

	    // Ascending by start: a visit starting 09:00 sorts before one starting 10:00 on the same
	    // date, because Date.compareTo returns a negative value.
	    return this.getStartDate().compareTo(another != null ? another.getStartDate() : null);
	}

	public String getProgramType() {
		return programType;
	}

	public void setProgramType(String programTypeStr) {
	    programType = programTypeStr;
		// Refreshes the enum along with the string; without this, a cached enum from an earlier
		// value would outlive the change.
		programTypeEnum = ProgramType.fromString(programTypeStr);
	}

	public String getClassImageUrl() {
		return classImageUrl;
	}

	public void setClassImageUrl(String imageUrl) {
		this.classImageUrl = imageUrl;
	}

	public ProgramType getProgramTypeEnum() {
	    // The result is cached only once fromString returns non-null; a null result is looked up
	    // again on every call.
	    if (this.programTypeEnum == null) {
	        programTypeEnum = ProgramType.fromString(this.programType);
	    }

		return programTypeEnum;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getNumberRegistered() {
		return numberRegistered;
	}

	public void setNumberRegistered(int numberRegistered) {
		this.numberRegistered = numberRegistered;
	}

	public boolean isLivestreamEnabled() {
		return livestreamEnabled;
	}

    public void setLivestreamEnabled(boolean livestreamEnabled) {
		this.livestreamEnabled = livestreamEnabled;
	}

	public String getLivestreamMeetingLink() {
		return livestreamMeetingLink;
	}

	public void setLivestreamMeetingLink(String livestreamMeetingLink) {
		this.livestreamMeetingLink = livestreamMeetingLink;
	}

	public String[] getContentFormats() {
		// Returns the stored array reference, so a caller's edits to its elements change this
		// visit.
		return contentFormats;
	}

	public void setContentFormats(String[] contentFormats) {
		this.contentFormats = contentFormats;
	}
}
