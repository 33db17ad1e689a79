/*
 * Stores an appointment visit as an ORMLite row, with the staff member and the status array saved
 * as serialized blobs. It answers status questions by scanning that array. Each check returns true
 * as soon as any status carries a matching code, so one visit can report itself as both completed
 * and requested. The review getter overrides supply the visit id, the staff name and the visit
 * name, and the staff name is empty when no staff is stored.
 */
package com.galrelor.domain;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.galrelor.framework.abvariant.ABHelperUtils;

public class AppointmentTypeVisit extends BaseVisit {
    @DatabaseField public int AppointmentTypeID;
    @DatabaseField public long VisitDataId;
    @DatabaseField public String Name;
    @DatabaseField public String AppointmentTypeDescription;
    /**
     * DataType.SERIALIZABLE stores these values through Java serialization. For each
     * AppointmentStatus this runs its custom writeObject and readObject.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE) public Staff Staff;
    @DatabaseField(dataType = DataType.SERIALIZABLE) public AppointmentStatus[] Statuses;
    @DatabaseField public String Notes;
    @DatabaseField public String SiteImageUrl;
    @DatabaseField public String LocationPhoneNumber;

    public String getAppointmentName() {
        return Name;
    }

    public String getAppointmentTypeDescription() {
        return AppointmentTypeDescription;
    }

    public Staff getStaffMember() {
        return Staff;
    }

    public AppointmentStatus[] getStatus() {
        return Statuses;
    }

    public void setStatus(AppointmentStatus[] status) {
        this.Statuses = status;
    }

    /**
     * Cancellable codes are EARLY_CANCELLABLE, LATE_CANCELLABLE and REQUESTED.
     * UNPAID_LATE_CANCELLABLE counts only when ABHelperUtils accepts the inherited
     * LocationCountryCode and LocationCountryName. The loop requires Statuses to be non-null, and
     * an empty array returns false.
     */
    public boolean isCancellable() {
        for (AppointmentStatus status : Statuses) {
            if (status.getStatusCodeId() == AppointmentStatus.EARLY_CANCELLABLE ||
                    status.getStatusCodeId() == AppointmentStatus.LATE_CANCELLABLE ||
                    status.getStatusCodeId() == AppointmentStatus.REQUESTED ||
                    (status.getStatusCodeId() == AppointmentStatus.UNPAID_LATE_CANCELLABLE &&
                    ABHelperUtils.isCountrySupportedByRWCC(LocationCountryCode, LocationCountryName))) {
                return true;
            }
        }

        return false;
    }

    public boolean isCompleted() {
        // Scans the array until one status has COMPLETED. With no such status, or an empty array,
        // the result is false.
        for (AppointmentStatus status : Statuses) {
            if (status.getStatusCodeId() == AppointmentStatus.COMPLETED) {
                return true;
            }
        }

        return false;
    }

    public boolean isRequested() {
        // Detects REQUESTED in the same way. Note that REQUESTED also makes isCancellable return
        // true.
        for (AppointmentStatus status : Statuses) {
            if (status.getStatusCodeId() == AppointmentStatus.REQUESTED) {
                return true;
            }
        }

        return false;
    }

    @Override
    public long getReviewVisitId() {
        return VisitDataId;
    }

    @Override
    public String getReviewStaffName() {
        // Uses the staff display name, or an empty string when no Staff object is stored.
        return getStaffMember() != null ? getStaffMember().getDisplayName() : "";
    }

    @Override
    public String getReviewVisitName() {
        return getAppointmentName();
    }
}
