/*
 * A user review record, filled by Gson from JSON keys and passed between Android components as a
 * Parcelable. The created time arrives as a string. getCreatedDate parses it once with the ISO
 * format and caches the Date, and setCreatedDateTime clears that cache when the string changes.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * since a Parcel is read back in sequence. Two values ride along beyond the plain fields: the
 * nested ReviewResponse, which is itself Parcelable, and the cached Date.
 */
package com.galrelor.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.time.DateFormatUtils;

import java.text.ParseException;
import java.util.Date;

public class Rating implements Parcelable
{
    @SerializedName("Id")
    private long id;
    @SerializedName("UserFirstName")
    private String userFirstName;
    @SerializedName("UserLastName")
    private String userLastName;
    @SerializedName("UserImageUrl")
    private String userImageUrl;
    @SerializedName("UserId")
    private long userId;
    @SerializedName("Rating")
    private int rating;
    /**
     * ISO date text as received. getCreatedDate turns it into a Date on demand.
     */
    @SerializedName("Created")
    private String createdDateTime;
    @SerializedName("StaffId")
    private long staffId;
    @SerializedName("StaffName")
    private String staffName;
    @SerializedName("VisitId")
    private long visitId;
    @SerializedName("VisitName")
    private String visitName;
    @SerializedName("ClassId")
    private long classId;
    @SerializedName("ClassScheduleId")
    private int classScheduleId;
    @SerializedName("SiteId")
    private int siteId;
    @SerializedName("LocationId")
    private int locationId;
    @SerializedName("MasterLocationId")
    private int masterLocationId;
    @SerializedName("ReviewText")
    private String reviewText;
    @SerializedName("UpVotes")
    private int upVotes;
    @SerializedName("DownVotes")
    private int downVotes;
    @SerializedName("Deleted")
    private boolean deleted;
    @SerializedName("ReviewTypeId")
    private int reviewTypeId;
    @SerializedName("DetailID")
    private int detailId;
    /**
     * The nested response is parcelled through its own writeToParcel and CREATOR.
     */
    @SerializedName("ReviewResponse")
    private ReviewResponse reviewResponse;

    // extension.. not part of API
    private Date createdDate;

    /**
     * CREATOR builds instances from this empty constructor and then assigns the fields directly.
     */
    public Rating()
    {

    }

    /**
     * Sets every mapped field but leaves the cached Date empty, so it is parsed on first use.
     */
    public Rating(long id, String userFirstName, String userLastName, String userImageUrl, long userId, int rating, String createdDateTime, long staffId, String staffName, long visitId, String visitName, long classId, int classScheduleId, int siteId, int locationId, int masterLocationId, String reviewText, int upVotes, int downVotes, boolean deleted, int reviewTypeId, int detailId, ReviewResponse reviewResponse)
    {
        this.id = id;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.userImageUrl = userImageUrl;
        this.userId = userId;
        this.rating = rating;
        this.createdDateTime = createdDateTime;
        this.staffId = staffId;
        this.staffName = staffName;
        this.visitId = visitId;
        this.visitName = visitName;
        this.classId = classId;
        this.classScheduleId = classScheduleId;
        this.siteId = siteId;
        this.locationId = locationId;
        this.masterLocationId = masterLocationId;
        this.reviewText = reviewText;
        this.upVotes = upVotes;
        this.downVotes = downVotes;
        this.deleted = deleted;
        this.reviewTypeId = reviewTypeId;
        this.detailId = detailId;
        this.reviewResponse = reviewResponse;
    }

    /**
     * Parses only when nothing is cached and the string is not null. A ParseException is logged
     * and null returned. Nothing gets cached in that case, so each later call tries to parse
     * again.
     */
    public Date getCreatedDate() {
        if (this.createdDate == null && getCreatedString() != null) {
            try {
                this.createdDate = DateFormatUtils.ISO_DATE_FORMAT.parse(getCreatedString());
            } catch (ParseException ex) {
                MBLog.e("MBRating", "could not parse date", ex);
            }
        }
        return this.createdDate;
    }

    public long getId() {return this.id;}

    public void setId(long id) {this.id = id;}

    public String getUserFirstName() {return this.userFirstName;}

    public void setUserFirstName(String userFirstName) {this.userFirstName = userFirstName;}

    public String getUserLastName() {return this.userLastName;}

    public void setUserLastName(String userLastName) {this.userLastName = userLastName;}

    /**
     * The http-to-https rewrite happens on every read and replaces each occurrence anywhere in the
     * string. The stored field stays unchanged, so writeToParcel still writes the original text.
     */
    public String getUserImageUrl()
    {
        String url = userImageUrl;
        if (url != null)
        {
            url = url.replace("http://", "https://");
        }
        return url;
    }
    public void setUserImageUrl(String userImageUrl) { this.userImageUrl = userImageUrl; }

    public long getUserId() {return this.userId;}

    public void setUserId(long userId) {this.userId = userId;}

    public int getRating() {return this.rating;}

    public void setRating(int rating) {this.rating = rating;}

    public String getCreatedString() {
        return createdDateTime;
    }

    /**
     * The cache is cleared only for a non-null value that differs from the current one. Setting
     * the same string keeps the parsed Date. Setting null also keeps any Date already cached, even
     * though the string becomes null.
     */
    public void setCreatedDateTime(String createdDateTime) {
        if (createdDateTime != null && !createdDateTime.equals(this.createdDateTime)) {
            createdDate=null; // reset the cached date since the string value has changed
        }
        this.createdDateTime = createdDateTime;
    }

    public long getStaffId() {return this.staffId;}

    public void setStaffId(long staffId) {this.staffId = staffId;}

    public String getStaffName() {return this.staffName;}

    public void setStaffName(String staffName) {this.staffName = staffName;}

    public long getVisitId() {return this.visitId;}

    public void setVisitId(long visitId) {this.visitId = visitId;}

    public String getVisitName() {return this.visitName;}

    public void setVisitName(String visitName) {this.visitName = visitName;}

    public long getClassId() {return this.classId;}

    public void setClassId(long classId) {this.classId = classId;}

    public int getClassScheduleId() {return this.classScheduleId;}

    public void setClassScheduleId(int classScheduleId) {this.classScheduleId = classScheduleId;}

    public int getSiteId() {return this.siteId;}

    public void setSiteId(int siteId) {this.siteId = siteId;}

    public int getLocationId() {return locationId;}

    public void setLocationId(int locationId) {this.locationId = locationId;}

    public int getMasterLocationId() {return this.masterLocationId;}

    public void setMasterLocationId(int masterLocationId) {this.masterLocationId = masterLocationId;}

    public String getReviewText() {return this.reviewText;}

    public void setReviewText(String reviewText) {this.reviewText = reviewText;}

    public int getUpVotes() {return this.upVotes;}

    public void setUpVotes(int upVotes) {this.upVotes = upVotes;}

    public int getDownVotes() {return this.downVotes;}

    public boolean isDeleted() {return this.deleted;}

    public void setDeleted(boolean deleted) {this.deleted = deleted;}

    public void setDownVotes(int downVotes) { this.downVotes = downVotes; }

    public int getReviewTypeId() {return this.reviewTypeId;}

    public void setReviewTypeId(int reviewTypeId) {this.reviewTypeId = reviewTypeId;}

    public int getDetailId() {return this.detailId;}

    public void setDetailId(int detailId) {this.detailId = detailId;}

    public ReviewResponse getReviewResponse() {return this.reviewResponse;}

    public void setReviewResponse(ReviewResponse reviewResponse) {this.reviewResponse = reviewResponse;}

    /**
     * Builds the first name plus the first letter of the last name and a dot: "Sam" and "Lee" give
     * "Sam L.". An empty or null last name leaves just the first name.
     */
    public String getUserFirstNameLastInitial() {
        StringBuilder name = new StringBuilder(getUserFirstName());
        if (!TextUtils.isEmpty(getUserLastName())) {
            name.append(" ").append(getUserLastName().substring(0,1)).append(".");
        }
        return name.toString();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override public int describeContents() {return 0;}

    /**
     * Writes fields in declaration order. Booleans go out as 1 or 0 and the cached Date goes last.
     * createFromParcel reads them back in the same order, so adding or moving a field needs the
     * same change in both places.
     */
    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.id);
        dest.writeString(this.userFirstName);
        dest.writeString(this.userLastName);
        dest.writeString(this.userImageUrl);
        dest.writeLong(this.userId);
        dest.writeInt(this.rating);
        dest.writeString(this.createdDateTime);
        dest.writeLong(this.staffId);
        dest.writeString(this.staffName);
        dest.writeLong(this.visitId);
        dest.writeString(this.visitName);
        dest.writeLong(this.classId);
        dest.writeInt(this.classScheduleId);
        dest.writeInt(this.siteId);
        dest.writeInt(this.locationId);
        dest.writeInt(this.masterLocationId);
        dest.writeString(this.reviewText);
        dest.writeInt(this.upVotes);
        dest.writeInt(this.downVotes);
        dest.writeInt(this.deleted ? 1 : 0);
        dest.writeInt(this.reviewTypeId);
        dest.writeInt(this.detailId);
        // readParcelable on the reading side needs ReviewResponse's class loader to rebuild this
        // object.
        dest.writeParcelable(this.reviewResponse, 0);
        // -1 marks a date not yet parsed
        dest.writeLong(this.createdDate == null ? -1 : this.createdDate.getTime());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Rating objects from a Parcel.
     */
    public static Parcelable.Creator<Rating> CREATOR = new Parcelable.Creator<Rating>()
    {
        public Rating createFromParcel(Parcel source) {
            // The fields are assigned directly rather than through setters, so
            // setCreatedDateTime's cache reset is not triggered while the cached Date is restored.
            Rating mbRating = new Rating();
            mbRating.id = source.readLong();
            mbRating.userFirstName = source.readString();
            mbRating.userLastName = source.readString();
            mbRating.userImageUrl = source.readString();
            mbRating.userId = source.readLong();
            mbRating.rating = source.readInt();
            mbRating.createdDateTime = source.readString();
            mbRating.staffId = source.readLong();
            mbRating.staffName = source.readString();
            mbRating.visitId = source.readLong();
            mbRating.visitName = source.readString();
            mbRating.classId = source.readLong();
            mbRating.classScheduleId = source.readInt();
            mbRating.siteId = source.readInt();
            mbRating.locationId = source.readInt();
            mbRating.masterLocationId = source.readInt();
            mbRating.reviewText = source.readString();
            mbRating.upVotes = source.readInt();
            mbRating.downVotes = source.readInt();
            // Only the value 1 is read back as true, matching the 1 or 0 written above.
            mbRating.deleted = source.readInt() == 1;
            mbRating.reviewTypeId = source.readInt();
            mbRating.detailId = source.readInt();
            mbRating.reviewResponse = source.readParcelable(ReviewResponse.class.getClassLoader());
            // Epoch milliseconds, with -1 mapped back to null for a Date that was never parsed.
            long time = source.readLong();
            mbRating.createdDate = time == -1 ? null : new Date(time);
            return mbRating;
        }

        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };
}
