/*
 * Models a scheduled class. Fields are filled from JSON through the Gson names and stored through
 * the ORMLite column annotations. The boolean predicates read the BookabilityStatus id and, for
 * some states, the first Visit. getStatusEnum combines those predicates into one ClassStatus, and
 * the two analytics methods turn the status into labels. Start and end are kept both as date and
 * time strings and as parsed Date caches, along with cached display text. Each setter for date,
 * startTime, endTime or startDate clears the caches that depend on it, so the getters parse or
 * format again on their next call.
 */
package com.galrelor.domain;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.domain.dataModels.PricingReference;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Abstract base class holding the common fields and status logic of class-type objects.
 */
public abstract class ClassTypeObject implements ListInterface, Comparable {


    /**
     * Display states returned by getStatusEnum, each holding a string resource id for its action
     * label; NONE and HISTORY hold 0 in place of a resource, and PAST and UNBOOKABLE share one
     * resource.
     */
    public enum ClassStatus
    {
        NONE(0),
        BOOKABLE(R.string.book_text),
        BOOKED(R.string.booked_text),
        CANCELLED(R.string.cancelled_text),
        HISTORY(0),
        PAST(R.string.call_menu_title),
        SIGNEDIN(R.string.signed_in_short),
        SIGNIN(R.string.action_signin_class),
        UNBOOKABLE(R.string.call_menu_title),
        WAITLISTABLE(R.string.waitlist_text),
        WAITLISTED(R.string.waitlisted_text),
        FULL(R.string.full_menu_title)
        ;

        private final int actionStringResId;

        ClassStatus(int actionStringResId) {
            this.actionStringResId = actionStringResId;
        }

        public int getActionStringResId() {
            return actionStringResId;
        }
    };

    private boolean active;
    @SerializedName("Assistants")
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private Staff[] assistants;
    @SerializedName("AverageReviewRating")
    @DatabaseField(canBeNull = false)
    private float averageReviewRating;
    /**
     * The predicates below compare its getId() against BookabilityStatus constants; the ones that
     * check for null return false when no status is set.
     */
    @SerializedName("Status")
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private BookabilityStatus bookabilityStatus;
    @SerializedName("CancellationPolicy")
    @DatabaseField
    private String cancellationPolicy;
    @SerializedName("Capacity")
    @DatabaseField(canBeNull = false)
    private int capacity;
    @SerializedName("Category")
    @DatabaseField
    private String category;
    @SerializedName("ClassDescriptionId")
    @DatabaseField(canBeNull = false)
    private int classDescriptionId;
    @SerializedName("ClassImageUrl")
    @DatabaseField(canBeNull = true)
    private String classImageUrl;
    @SerializedName("ClassTypeId")
    @DatabaseField(canBeNull = false)
    private int classTypeId;
    /**
     * Has no Gson name; getClassTypes fills it from category when it is empty.
     */
    private List<String> classTypes;
    @SerializedName("ContentFormats")
    private String[] contentFormats;
    /**
     * Calendar date string; getStartDate joins it with startTime, and getEndDate joins it with
     * endTime, to parse the cached Dates.
     */
    @SerializedName("Date")
    @DatabaseField(canBeNull = true)
    private String date;
    @SerializedName("Description")
    @DatabaseField(canBeNull = true)
    private String description;
    private BigDecimal distanceInKm;
    private BigDecimal dropInPrice;
    private BigDecimal dspoPrice;
    private int dynamicPricingOpenings;
    private String dynamicPricingToken;
    /**
     * Cache parsed from date and endTime by getEndDate; setDate and setEndTime clear it.
     */
    private Date endDate;
    @SerializedName("EndTime")
    @DatabaseField(canBeNull = true)
    private String endTime;
    /**
     * When set, hasClassPassed uses it in place of getEndDate.
     */
    private Date gatewayEndDate;
    @SerializedName("GatewayId")
    private String gatewayId;
    /**
     * ORMLite primary key of the stored row.
     */
    @SerializedName("Id")
    @DatabaseField(id = true)
    private int id;
    @SerializedName("InventoryRefJson")
    private String inventoryRefJson;
    @SerializedName("InventorySource")
    private String inventorySource;
    private boolean isFlexClass;
    @SerializedName("IsFreeToEnroll")
    @DatabaseField
    private boolean isFreeToEnroll;
    private boolean isFromVisit;
    /**
     * Being transient, it is skipped by Gson and by Java serialization, so only setPASClass
     * assigns it.
     */
    private transient boolean isPASClass;
    @SerializedName("Location")
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private Location location;
    @SerializedName("Name")
    @DatabaseField(canBeNull = false)
    private String name;
    @SerializedName("NumberRegistered")
    @DatabaseField(canBeNull = false)
    private int numberRegistered;
    @SerializedName("PrerequisiteNotes")
    @DatabaseField(canBeNull = true)
    private String prerequisiteNotes;
    private PricingReference pricingReference;
    private PricingReference[] purchaseOptions;
    @SerializedName("RecommendationSetId")
    private String recommendationSetId;
    @SerializedName("RefundPolicy")
    @DatabaseField
    private String refundPolicy;
    @SerializedName("Room")
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private Room room;
    @SerializedName("SecondaryCategories")
    @DatabaseField
    private String[] secondaryCategories;
    /**
     * Formatted-text caches, transient so they are never serialized, and rebuilt on demand by
     * their getters.
     */
    private transient String shortDate;
    private transient String shortEndTime;
    @SerializedName("Staff")
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private Staff staff;
    /**
     * Cache parsed from date and startTime by getStartDate; setDate and setStartTime clear it.
     */
    private Date startDate;
    @SerializedName("StartTime")
    @DatabaseField(canBeNull = true)
    private String startTime;
    @SerializedName("Subcategory")
    @DatabaseField
    private String subcategory;
    private boolean surge;
    /**
     * Used to format the end time and to decide whether a zone name is appended; setTimeZone also
     * copies its ID into location.
     */
    private TimeZone timeZone;
    @SerializedName("TotalReviews")
    @DatabaseField(canBeNull = false)
    private int totalReviews;
    private boolean virtual;
    @SerializedName("Visits")
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private Visit[] visits;
    /**
     * Boxed so that absence can be null; getWaitlistID reports absence as -1.
     */
    @SerializedName("WaitlistID")
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private Integer waitlistID;
    @SerializedName("WaitlistPosition")
    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    private Integer waitlistPosition;

    /**
     * Determines if a class is bookable or not.
     */
    public boolean isBookable() {

        if (bookabilityStatus != null) {
            // Plain, payment-required and cross-regional bookable ids all count as bookable.
            return bookabilityStatus.getId() == BookabilityStatus.BOOKABLE || bookabilityStatus.getId() == BookabilityStatus.PAYMENT_REQUIRED || bookabilityStatus.getId() == BookabilityStatus.CROSS_REGIONAL_BOOKABLE;
        } else {
            return false;
        }
    }

    public boolean isClassFull(){
        return bookabilityStatus != null && bookabilityStatus.getId() == BookabilityStatus.CLASS_FULL;
    }

    /**
     * Determine if a class requires payment to be bookable
     */
    public boolean requiresPayment() {

        if (bookabilityStatus != null) {
            // Raw ids 8 and 17 are compared; the analytics methods below label these same ids
            // "Bookable with payment" and "Pay & Waitlist".
            return bookabilityStatus.getId() == 8 || bookabilityStatus.getId() == 17;


        } else {
            return false;
        }
    }

    /**
     * Determines if a class is waitlistable or not.
     */
    public boolean isWaitlistable() {

        if (bookabilityStatus != null) {

            // The plain, pay and cross-regional waitlistable ids all qualify.
            return bookabilityStatus.getId() == BookabilityStatus.WAITLISTABLE || bookabilityStatus.getId() == BookabilityStatus.PAY_WAITLIST
                    || bookabilityStatus.getId() == BookabilityStatus.CROSS_REGIONAL_WAITLISTABLE;
        } else {
            return false;
        }
    }

    public boolean onTheWaitlist() {

        if (bookabilityStatus != null) {
            // Reads only the status; getStatusEnum also treats some visits as waitlisted.
            return bookabilityStatus.getId() == BookabilityStatus.ON_WAITLIST;
        } else {
            return false;
        }
    }

    /**
     * Determines if the class is booked or not.
     */
    public boolean isBooked() {

        if (bookabilityStatus != null) {
            // Signed-in, cannot-cancel and late-cancellable ids count as booked too, so a
            // signed-in class also passes this check.
            return bookabilityStatus.getId() == BookabilityStatus.BOOKED || bookabilityStatus.getId() == BookabilityStatus.SIGNED_IN
                    || bookabilityStatus.getId() == BookabilityStatus.CANNOT_CANCEL || bookabilityStatus.getId() == BookabilityStatus.LATE_CANCELLABLE;
        } else {
            return false;
        }
    }

    public boolean isCrossRegional() {
        if (bookabilityStatus != null) {
            return bookabilityStatus.getId() == BookabilityStatus.CROSS_REGIONAL_WAITLISTABLE
                    || bookabilityStatus.getId() == BookabilityStatus.CROSS_REGIONAL_BOOKABLE;
        } else {
            return false;
        }
    }

    public boolean isSignedIn() {
        // Either a SIGNED_IN status or a signed-in first visit is enough; the visit check runs
        // even when the status is null, and only visits[0] is consulted.
        if (bookabilityStatus != null && bookabilityStatus.getId() ==
                BookabilityStatus.SIGNED_IN || (hasVisits() && getVisits()[0].isSignedIn())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAvailable() {

        // Adds the family-account check to bookable and waitlistable; the null check here comes
        // before isAvailableForFamilyAccounts, which reads the status directly.
        if (bookabilityStatus != null &&  (isBookable() || isWaitlistable() || isAvailableForFamilyAccounts())) {

            return true;
        } else {
            return false;
        }
    }

    public boolean isBookedAtThisTime() {

        if (bookabilityStatus != null) {
            return bookabilityStatus.getId() == BookabilityStatus.BOOKED_AT_THIS_TIME;
        } else {
            return false;
        }
    }

    public boolean isAvailableForFamilyAccounts() {
        // Only BOOKED_AT_THIS_TIME depends on the family account type; BOOKED, CANNOT_CANCEL and
        // LATE_CANCELLABLE without an enabled flex option qualify for any account type. It expects
        // a non-null status.
        return (FamilyAccountsUtilsKt.isFamilyAccountType() &&  bookabilityStatus.getId() == BookabilityStatus.BOOKED_AT_THIS_TIME)
                || bookabilityStatus.getId() == BookabilityStatus.BOOKED
                || bookabilityStatus.getId() == BookabilityStatus.CANNOT_CANCEL
                || (bookabilityStatus.getId() == BookabilityStatus.LATE_CANCELLABLE && !isFlexOptionEnabled());

    }


    public boolean bookabilityIsBlocked()
    {
        // Also true when the status is null, because both predicates then return false.
        return !isBookable() && !isWaitlistable();
    }

    public void setEndDate(Date endDate) {
        // Keeps the endTime string in step with the Date; a null argument clears the cache but
        // leaves endTime, so getEndDate parses it again.
        this.endDate = endDate;
        if (endDate != null) {
            this.endTime = TimeUtils.TIME_FORMAT.format(endDate);
        }
    }

    @Override
    public Date getEndDate() {
        // getEndTime never returns null because it falls back to "00:00:00", so only a null date
        // reaches this branch; the current time it returns is not cached.
        if (endDate == null && (getDate() == null || getEndTime() == null)) {
            return new Date();
        }

        if (endDate == null) {
            // The date and end time are joined with one space; an empty endTime parses as midnight
            // of that date.
            String timestampString = (getDate().trim() + " " + getEndTime().trim());
            endDate = TimeUtils.convertTimestampString(timestampString);
        }
        return endDate;
    }

    public void setStartDate(Date startDate) {
        // shortDate is formatted from the start, so it is cleared; a null argument keeps the old
        // date and startTime strings, and getStartDate parses them again.
        this.startDate = startDate;
        this.shortDate = null;
        if (startDate != null) {
            this.date = TimeUtils.CALENDAR_DATE_FORMAT.format(startDate);
            this.startTime = TimeUtils.TIME_FORMAT.format(startDate);
        }
    }

    @Override
    public Date getStartDate() {
        // As in getEndDate, only a null date reaches this branch, and the current time it returns
        // is not cached.
        if (startDate == null && (getDate() == null || getStartTime() == null)) {
            return new Date();
        }

        if (startDate == null) {
            String timestampString = (getDate().trim() + " " + getStartTime().trim());
            startDate = TimeUtils.convertTimestampString(timestampString);
        }

        return startDate;
    }

    public String getShortDate() {
        if (shortDate == null) {
            // The cache is reset by setDate, setStartTime and setStartDate when the start
            // changes.
            shortDate = TimeUtils.FULL_DAY_MONTH_DATE_FORMAT.format(getStartDate());
        }
        return shortDate;
    }

    public String getShortEndTime(Context context) {
        if (shortEndTime == null) {
            // Formatted in the class timeZone, lowercased and cached; setDate and setEndTime clear
            // the cache.
            shortEndTime = TimeUtils.getTimeFormat(context, true, timeZone).format(getEndDate()).toLowerCase();
        }
        // the zone name is added to the returned text only, so the cached time stays unchanged
        String endTimeText = shortEndTime;
        // A zone name is appended only when the class zone differs from the device default; the
        // daylight flag is taken at the end date, so a class in summer time gets the daylight
        // short name.
        if (timeZone != null && !TimeZone.getDefault().equals(timeZone)) {
            endTimeText += " " + timeZone.getDisplayName(timeZone.inDaylightTime(getEndDate()), TimeZone.SHORT);
        }
        // Removes every period, so formatter output such as "7:30 p.m." becomes "7:30 pm".
        return endTimeText.replace(".", "");
    }

    public void setDate(String date) {
        // Caches are cleared only for a non-null value that differs; setting null or the same
        // value keeps them. Both start and end depend on date, so all four caches are cleared.
        if (date != null && !date.equals(this.date)) {
            startDate = null;
            endDate = null;
            shortEndTime = null;
            shortDate = null;
        }
        this.date = date;
    }

    public String getStartTime() {
        // An empty or null start time reads as midnight, so the parsed timestamp always has a time
        // part.
        return TextUtils.isEmpty(startTime) ? "00:00:00" : startTime;
    }

    public void setStartTime(String startTime) {
        // shortDate is reset along with startDate.
        if (startTime != null && !startTime.equals(this.startTime)) {
            startDate = null;
            shortDate = null;
        }
        this.startTime = startTime;
    }

    public String getEndTime() {
        return TextUtils.isEmpty(endTime) ? "00:00:00" : endTime;
    }

    public void setEndTime(String endTime) {
        // Only the end-side caches depend on endTime, so the start caches are kept.
        if (endTime != null && !endTime.equals(this.endTime)) {
            endDate = null;
            shortEndTime = null;
        }
        this.endTime = endTime;
    }

    public boolean hasVisits() {
        return getVisits() != null && getVisits().length > 0;
    }

    public boolean hasClassPassed() {
        if (gatewayEndDate != null) {
            // a gateway end date takes precedence over the class end date
            return (new Date()).after(gatewayEndDate);
        }
        // getEndDate returns a time taken after the current time here, so a class with no date
        // never counts as passed.
        return (new Date()).after(getEndDate());
    }

    public boolean hasClassStarted() {
        // The comparison is strict, so at the exact start instant the class has not started yet.
        return (new Date()).after(getStartDate());
    }

    public boolean isCancelled() {
        // Cancellation is read from a staff id of -1, not from the bookability status.
        return getStaff() != null && getStaff().getId() == -1L;
    }

    public boolean isActive() {
        return active;
    }

    public Staff[] getAssistants() {
        return assistants;
    }

    public float getAverageReviewRating() {
        return averageReviewRating;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getCategory() {
        return category;
    }

    public int getClassDescriptionId() {
        return classDescriptionId;
    }

    public String getClassImageUrl() {
        return classImageUrl;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public String[] getContentFormats() {
        return contentFormats;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getDistanceInKm() {
        return distanceInKm;
    }

    public BigDecimal getDropInPrice() {
        return dropInPrice;
    }

    public BigDecimal getDspoPrice() {
        return dspoPrice;
    }

    public int getDynamicPricingOpenings() {
        return dynamicPricingOpenings;
    }

    public String getDynamicPricingToken() {
        return dynamicPricingToken;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public int getId() {
        return id;
    }

    public String getInventoryRefJson() {
        return inventoryRefJson;
    }

    public String getInventorySource() {
        return inventorySource;
    }

    public boolean isFlexClass() {
        return isFlexClass;
    }

    public boolean isFreeToEnroll() {
        return isFreeToEnroll;
    }

    public boolean isFromVisit() {
        return isFromVisit;
    }

    public boolean isPASClass() {
        return isPASClass;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public int getNumberRegistered() {
        return numberRegistered;
    }

    public String getPrerequisiteNotes() {
        return prerequisiteNotes;
    }

    public PricingReference getPricingReference() {
        return pricingReference;
    }

    public PricingReference[] getPurchaseOptions() {
        return purchaseOptions;
    }

    public String getRecommendationSetId() {
        return recommendationSetId;
    }

    public String getRefundPolicy() {
        return refundPolicy;
    }

    public Room getRoom() {
        return room;
    }

    public String[] getSecondaryCategories() {
        return secondaryCategories;
    }

    public Staff getStaff() {
        return staff;
    }

    public BookabilityStatus getStatus() {
        return bookabilityStatus;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public int getWaitlistID() {
        return waitlistID != null ? waitlistID : -1;
    }

    public Integer getWaitlistPosition() {
        return waitlistPosition;
    }

    public boolean isSurge() {
        return surge;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public Visit[] getVisits() {
        return visits;
    }

    public boolean isFlexOptionEnabled(){
          // Requires a flex class and a signed-in user who is a flex subscriber; with no user it
          // returns false.
          return isFlexClass && MBAuth.getUser() != null && MBAuth.getUser().isFlexSubscriber();
       }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAssistants(Staff[] assistants) {
        this.assistants = assistants;
    }

    public void setAverageReviewRating(float averageReviewRating) {
        this.averageReviewRating = averageReviewRating;
    }

    public void setCancellationPolicy(String cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClassDescriptionId(int classDescriptionId) {
        this.classDescriptionId = classDescriptionId;
    }

    public void setClassImageUrl(String classImageUrl) {
        this.classImageUrl = classImageUrl;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public void setClassTypes(List<String> classTypes) {
        this.classTypes = classTypes;
    }

    public void setContentFormats(String[] contentFormats) {
        this.contentFormats = contentFormats;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistanceInKm(BigDecimal distance) {
        this.distanceInKm = distance;
    }

    public void setDropInPrice(BigDecimal dropInPrice) {
        this.dropInPrice = dropInPrice;
    }

    public void setDspoPrice(BigDecimal dspoPrice) {
        this.dspoPrice = dspoPrice;
    }

    public void setDynamicPricingOpenings(int dynamicPricingOpenings) {
        this.dynamicPricingOpenings = dynamicPricingOpenings;
    }

    public void setDynamicPricingToken(String dynamicPricingToken) {
        this.dynamicPricingToken = dynamicPricingToken;
    }

    public void setFromVisit(boolean isFromVisit) {
        this.isFromVisit = isFromVisit;
    }

    public void setGatewayEndDate(Date gatewayEndDate) {
        this.gatewayEndDate = gatewayEndDate;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventoryRefJson(String inventoryRefJson) {
        this.inventoryRefJson = inventoryRefJson;
    }

    public void setInventorySource(String inventorySource) {
        this.inventorySource = inventorySource;
    }

    public void setIsFlexClass(boolean isFlexClass) {
        this.isFlexClass = isFlexClass;
    }

    public void setIsFreeToEnroll(boolean freeToEnroll) {
        isFreeToEnroll = freeToEnroll;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberRegistered(int numberRegistered) {
        this.numberRegistered = numberRegistered;
    }

    public void setPASClass(boolean isPASClass) {
        this.isPASClass = isPASClass;
    }

    public void setPrerequisiteNotes(String prerequisiteNotes) {
        this.prerequisiteNotes = prerequisiteNotes;
    }

    public void setPurchaseOptions(PricingReference[] purchaseOptions) {
        this.purchaseOptions = purchaseOptions;
    }

    public void setRecommendationSetId(String recommendationSetId) {
        this.recommendationSetId = recommendationSetId;
    }

    public void setRefundPolicy(String refundPolicy) {
        this.refundPolicy = refundPolicy;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setSecondaryCategories(String[] secondaryCategories) {
        this.secondaryCategories = secondaryCategories;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public void setStatus(BookabilityStatus status) {
        this.bookabilityStatus = status;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setSurge(boolean surge) {
        this.surge = surge;
    }

    public void setTotalReviews(Integer totalReviews) {
        // Unboxes the argument, so passing null throws NullPointerException.
        this.totalReviews = totalReviews;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public void setVisits(Visit[] visits) {
        this.visits = visits;
    }

    public void setWaitlistID(Integer waitlistID) {
        this.waitlistID = waitlistID;
    }

    /**
     * Sets the waitlist position for the object.
     *
     * @param waitlistPosition The position of the user on the waitlist.
     */
    public void setWaitlistPosition(int waitlistPosition) {
        // The int is boxed, so this setter can never set the position back to null.
        this.waitlistPosition = waitlistPosition;
    }

    ////////////////////////////////////////////////////////////////
    // COMPARABLE
    ////////////////////////////////////////////////////////////////

    /**
     * Used when you want to organize classes by start date.
     */
    @Override
    public int compareTo(Object o) {
        // make sure o is a ClassTypeObject
        if (!(o instanceof ClassTypeObject)) {
            // Against any other kind of object, this one ranks as greater.
            return 1;
        }

        // Orders by start instant; a class with no date takes the current time, so where it sorts
        // depends on when the comparison runs.
        return getStartDate().compareTo(((ClassTypeObject) o).getStartDate());
    }

    ////////////////////////////////////////////////////////////////
    // HELPERS
    ////////////////////////////////////////////////////////////////

    /**
     * Determines if the start time is TBD, i.e. the start date and the end date are the same.
     */
    public boolean isStartTimeTBD() {
        // Start and end are equal when, for example, neither time is set and both default to
        // "00:00:00" on the same date.
        return getStartDate().equals(getEndDate());
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        // Copies the zone ID into location when one exists; a null zone clears it there too.
        if (location != null) location.setTimezoneId(timeZone == null ? null : timeZone.getID());
    }


    public ClassStatus getStatusEnum()
    {
        // Checks run in priority order and the first match wins; a passed class with visits is
        // HISTORY even if it was signed in.
        if(hasVisits() && hasClassPassed())
        {
            return ClassStatus.HISTORY;
        }
        else if (isSignedIn())
        {
            return ClassStatus.SIGNEDIN;
        }
        else if (onTheWaitlist() || (hasVisits() && (getVisits()[0].getSiteVisitId() == -1 || (getVisits()[0].getWaitlistPosition() != null && getVisits()[0].getWaitlistPosition() > 0))))
        {
            return ClassStatus.WAITLISTED;
        }
        else if(isClassFull())
        {
            return ClassStatus.FULL;
        }
        else if(isWaitlistable())
        {
            return ClassStatus.WAITLISTABLE;
        }
        else if (isBookable())
        {
            return ClassStatus.BOOKABLE;
        }
        else if (isBooked())
        {
            return ClassStatus.BOOKED;
        }
        else if (isCancelled())
        {
            // Reached only when no status check matched, a null status included, so cancellation
            // comes from the staff id.
            return ClassStatus.CANCELLED;
        }
        else
        {

            // Anything else, including a null status without cancelling staff, is UNBOOKABLE.
            return ClassStatus.UNBOOKABLE;
        }
    }

    /**
     * Returns the analytics string for the status, override as necessary
     *
     * @param classPaymentStatus May be null.
     * @return The string representation of the status.
     */
    public String getClassStatusForAnalytics(ClassPaymentStatus classPaymentStatus) {

        // A booked class returns before the status is read; past this point the status must be
        // non-null, because getStatus().getId() is called directly.
        if (isBooked()) {
            return "Booked";
        }

        switch (getStatus().getId()) {
            case 1:
            case 18:
                // For ids 1 and 18 the payment code refines the label, so code 2 gives "Book and
                // pay later"; a null payment status or any other code falls through to "Bookable".
                if (classPaymentStatus != null) {
                    switch (classPaymentStatus.getCode()) {
                        case 1:
                            return "Free class";
                        case 2:
                            return "Book and pay later";
                        case 0:
                            return "User has session";
                    }
                }
                return "Bookable";
            case 6:
            case 20:
                return "Waitlist";
            case 8:
                return "Bookable with payment";
            case 17:
                return "Pay & Waitlist";
            case 13:
                return "Waitlisted";
            default:
                // Any id not listed gives "Unknown".
                return "Unknown";
        }
    }

    /**
     * Returns the analytics string for the booked status, override as necessary
     *
     * @param classPaymentStatus May be null.
     */
    public String getClassBookedStatusForAnalytics(ClassPaymentStatus classPaymentStatus) {

        // Branches like getClassStatusForAnalytics but uses booked-form labels: id 13 joins the
        // waitlist group, and the bookable ids give "Booked" when no payment code matches.
        if (isBooked()) {
            return "Booked";
        }

        switch (getStatus().getId()) {
            case 1:
            case 18:
                if (classPaymentStatus != null) {
                    switch (classPaymentStatus.getCode()) {
                        case 1:
                            return "Free";
                        case 2:
                            return "Book & Pay Later";
                        case 0:
                            return "Session Used";
                    }
                }
                return "Booked";
            case 6:
            case 20:
            case 13:
                return "Waitlisted";
            case 8:
                return "Book & Buy";
            case 17:
                return "Paid & Waitlisted";
            default:
                return "Unknown";
        }
    }

    public int getLmoPercentDiscount() {
        if (dropInPrice != null && dspoPrice != null) {
            // Percentage saved from the drop-in price to the dspo price, truncated toward zero: 20
            // and 13.5 give 6.5 / 20 = 0.325, so 32. A dspo price above the drop-in price gives a
            // negative result.
            double discount = dropInPrice.doubleValue() - dspoPrice.doubleValue();
            return (int) ((discount / dropInPrice.doubleValue()) * 100);
        }
        // If either price is missing, the result is 0.
        return 0;
    }

    public List<String> getClassTypes() {
        // Class type objects don't all have class types, so fall back to the category
        if (Utils.isEmpty(classTypes) && category != null) {
            // singletonList is immutable, and once assigned it is returned on later calls until
            // setClassTypes replaces it.
            classTypes = Collections.singletonList(category);
        }
        return classTypes;
    }

    public void setPricingReference(PricingReference pricingReference) {
        if (pricingReference == null) {
            // A null reference is ignored, so the previous reference and drop-in price are kept.
            return;
        }
        if (pricingReference.getPricing() != null) {
            // The online price overwrites dropInPrice, which getLmoPercentDiscount then uses;
            // without pricing, the old dropInPrice remains.
            dropInPrice = pricingReference.getPricing().getOnline();
        }

        this.pricingReference = pricingReference;
    }
}
