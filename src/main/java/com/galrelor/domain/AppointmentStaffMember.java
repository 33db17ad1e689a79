/*
 * Represents a staff member that Gson parses. It returns first and last names with HTML stripped
 * and builds a short display name from them. getNameShort relies on getFirstName and getLastName,
 * so markup in the stored fields is removed before trimming, and again on the combined result. The
 * Parcelable methods copy all thirteen fields in one fixed order that the Parcel constructor reads
 * back, with each boolean written as a single byte.
 */
package com.galrelor.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galrelor.connect.utils.HtmlUtils;

public class AppointmentStaffMember implements Parcelable {
    @SerializedName("Active")
    private boolean active;
    @SerializedName("Deleted")
    private boolean deleted;
    @SerializedName("Gender")
    private int gender;
    @SerializedName("MaskStaffName")
    private boolean maskStaffName;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("System")
    private boolean system;
    @SerializedName("Email")
    private String email;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("HomeSiteID")
    private int homeSiteId;
    @SerializedName("ID")
    private int id;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("UserType")
    private int userType;

    /**
     * gender, maskStaffName and nickName are not parameters here. They keep their defaults of 0,
     * false and null, so an instance built this way never masks its last name.
     */
    public AppointmentStaffMember(boolean active, boolean deleted, boolean system, String email,
                                  String firstName, int homeSiteId, int id, String lastName,
                                  String userName, int userType) {
        this.active = active;
        this.deleted = deleted;
        this.system = system;
        this.email = email;
        this.firstName = firstName;
        this.homeSiteId = homeSiteId;
        this.id = id;
        this.lastName = lastName;
        this.userName = userName;
        this.userType = userType;
    }

    /**
     * Strips markup on every call and caches nothing, so the stored field keeps its original text.
     */
    public String getFirstName() {
        return HtmlUtils.stripHtml(firstName);
    }

    /**
     * Appends a last-name initial only when names are not masked and the last name has
     * non-whitespace text. For plain names Ann and Smith the result is "Ann S."; with masking on
     * it is just "Ann".
     */
    public String getNameShort() {
        String staffName = getFirstName().trim();

        // The isEmpty check covers null and the empty string, and the trimmed-length check rejects
        // whitespace-only names. Together they guarantee that substring(0, 1) has a character to
        // take after trim.
        if (!isMaskStaffName() && !TextUtils.isEmpty(getLastName())
                && TextUtils.getTrimmedLength(getLastName()) > 0) {
            staffName += " " + getLastName().trim().substring(0, 1) + ".";
        }

        return HtmlUtils.stripHtml(staffName.trim());
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return HtmlUtils.stripHtml(lastName);
    }

    public boolean isMaskStaffName() {
        return maskStaffName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0. The Parcel constructor treats any non-zero
        // byte as true. Its read sequence must mirror this write sequence field for field, or
        // every later field shifts.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.gender);
        dest.writeByte(this.maskStaffName ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickName);
        dest.writeByte(this.system ? (byte) 1 : (byte) 0);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeInt(this.homeSiteId);
        dest.writeInt(this.id);
        dest.writeString(this.lastName);
        dest.writeString(this.userName);
        dest.writeInt(this.userType);
    }

    protected AppointmentStaffMember(Parcel in) {
        this.active = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.gender = in.readInt();
        this.maskStaffName = in.readByte() != 0;
        this.nickName = in.readString();
        this.system = in.readByte() != 0;
        this.email = in.readString();
        this.firstName = in.readString();
        this.homeSiteId = in.readInt();
        this.id = in.readInt();
        this.lastName = in.readString();
        this.userName = in.readString();
        this.userType = in.readInt();
    }

    public static final Creator<AppointmentStaffMember> CREATOR = new Creator<AppointmentStaffMember>() {
        @Override
        public AppointmentStaffMember createFromParcel(Parcel source) {
            return new AppointmentStaffMember(source);
        }

        @Override
        public AppointmentStaffMember[] newArray(int size) {
            return new AppointmentStaffMember[size];
        }
    };
}
