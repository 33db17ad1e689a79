/*
 * Carries one staff entry for an appointment type. Gson fills it from the JSON keys given in
 * SerializedName, and it travels between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same nine fields in the same order, so the two must always be
 * changed together. CREATOR is how the platform rebuilds single instances and arrays.
 */
package com.galrelor.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StaffReference implements Parcelable {
    public StaffReference() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field on only one side shifts every later value.
     * Each boolean comes back from a single byte, and any nonzero byte means true.
     */
    protected StaffReference(Parcel in) {
        appointmentTypeReference = in.readInt();
        id = in.readInt();
        staffReference = in.readInt();
        active = in.readByte() != 0;
        duration = in.readInt();
        finishTime = in.readInt();
        perStaffPrice = in.readDouble();
        prepTime = in.readInt();
        smartBookingLengthApplied = in.readByte() != 0;
    }

    /**
     * Android looks this field up by name to unparcel the class, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<StaffReference> CREATOR = new Creator<StaffReference>() {
        @Override
        public StaffReference createFromParcel(Parcel in) {
            return new StaffReference(in);
        }

        @Override
        public StaffReference[] newArray(int size) {
            return new StaffReference[size];
        }
    };

    public int getAppointmentTypeReference() {
        return appointmentTypeReference;
    }

    public void setAppointmentTypeReference(int appointmentTypeReference) {
        this.appointmentTypeReference = appointmentTypeReference;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStaffReference() {
        return staffReference;
    }

    public void setStaffReference(int staffReference) {
        this.staffReference = staffReference;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public double getPerStaffPrice() {
        return perStaffPrice;
    }

    public void setPerStaffPrice(double perStaffPrice) {
        this.perStaffPrice = perStaffPrice;
    }

    @SerializedName("AppointmentTypeReference")
    private int appointmentTypeReference;
    @SerializedName("ID")
    private int id;
    @SerializedName("StaffReference")
    private int staffReference;
    @SerializedName("Active")
    private boolean active;
    @SerializedName("Duration")
    private int duration;
    @SerializedName("FinishTime")
    private int finishTime;
    @SerializedName("PerStaffPrice")
    private double perStaffPrice;
    @SerializedName("PrepTime")
    private int prepTime;
    @SerializedName("SmartBookingLengthApplied")
    private boolean smartBookingLengthApplied;

    public boolean isSmartBookingLengthApplied() {
        return smartBookingLengthApplied;
    }

    public void setSmartBookingLengthApplied(boolean smartBookingLengthApplied) {
        this.smartBookingLengthApplied = smartBookingLengthApplied;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appointmentTypeReference);
        dest.writeInt(id);
        dest.writeInt(staffReference);
        // Booleans are written as one byte, 1 for true and 0 for false, which matches the readByte
        // checks in the Parcel constructor.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(duration);
        dest.writeInt(finishTime);
        dest.writeDouble(perStaffPrice);
        dest.writeInt(prepTime);
        dest.writeByte((byte) (smartBookingLengthApplied ? 1 : 0));
    }
}
