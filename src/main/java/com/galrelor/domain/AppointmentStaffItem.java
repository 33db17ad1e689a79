/*
 * Bundles a staff member, a staff reference and a staff profile into one Parcelable item. The
 * three are written and read as nested parcelables in one fixed order.
 */
package com.galrelor.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentStaffItem implements Parcelable {
    private AppointmentStaffMember staffMember;
    private StaffReference staffReference;
    private AppointmentStaffProfile staffProfile;

    public AppointmentStaffItem() {
    }

    public AppointmentStaffMember getStaffMember() {
        return staffMember;
    }

    public StaffReference getStaffReference() {
        return staffReference;
    }

    /**
     * Only the reference can be replaced after construction. The member and profile come only from
     * the Parcel constructor.
     */
    public void setStaffReference(StaffReference staffReference) {
        this.staffReference = staffReference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: member, reference, profile. Reordering
        // either side would hand each field the wrong object. A null field is written as a null
        // parcelable and read back as null.
        dest.writeParcelable(this.staffMember, flags);
        dest.writeParcelable(this.staffReference, flags);
        dest.writeParcelable(this.staffProfile, flags);
    }

    protected AppointmentStaffItem(Parcel in) {
        // Each read uses the class loader of the type expected at that position, so the nested
        // CREATOR can be located.
        this.staffMember = in.readParcelable(AppointmentStaffMember.class.getClassLoader());
        this.staffReference = in.readParcelable(StaffReference.class.getClassLoader());
        this.staffProfile = in.readParcelable(AppointmentStaffProfile.class.getClassLoader());
    }

    public static final Creator<AppointmentStaffItem> CREATOR = new Creator<AppointmentStaffItem>() {
        @Override
        public AppointmentStaffItem createFromParcel(Parcel source) {
            return new AppointmentStaffItem(source);
        }

        @Override
        public AppointmentStaffItem[] newArray(int size) {
            return new AppointmentStaffItem[size];
        }
    };
}
