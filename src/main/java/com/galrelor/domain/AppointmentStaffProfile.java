/*
 * Holds a staff biography, an image URL and an integer staff reference parsed by Gson. It copies
 * the three through a Parcel in the order biography, image URL, reference.
 */
package com.galrelor.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppointmentStaffProfile implements Parcelable {
    @SerializedName("Biography")
    private String biography;
    @SerializedName("ImageURL")
    private String imageUrl;
    @SerializedName("StaffReference")
    private int staffReference;

    public AppointmentStaffProfile(String biography, String imageUrl, int staffReference) {
        this.biography = biography;
        this.imageUrl = imageUrl;
        this.staffReference = staffReference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. A null biography or URL is carried
        // through by writeString and restored as null by readString.
        dest.writeString(this.biography);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.staffReference);
    }

    /**
     * Reads the two strings and then the int, mirroring writeToParcel. Adding a field requires
     * inserting it at the same position in both methods.
     */
    protected AppointmentStaffProfile(Parcel in) {
        this.biography = in.readString();
        this.imageUrl = in.readString();
        this.staffReference = in.readInt();
    }

    public static final Creator<AppointmentStaffProfile> CREATOR = new Creator<AppointmentStaffProfile>() {
        @Override
        public AppointmentStaffProfile createFromParcel(Parcel source) {
            return new AppointmentStaffProfile(source);
        }

        @Override
        public AppointmentStaffProfile[] newArray(int size) {
            return new AppointmentStaffProfile[size];
        }
    };
}
