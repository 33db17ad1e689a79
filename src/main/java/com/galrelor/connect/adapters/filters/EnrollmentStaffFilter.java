/*
 * Keeps enrollments led by one staff member, chosen by id at construction. All display and
 * preference values are empty, the tracking name is an empty string, and no server call is needed.
 */
package com.galrelor.connect.adapters.filters;

import com.galrelor.domain.Enrollment;

public class EnrollmentStaffFilter implements IFilter<Enrollment> {
	private final long staffId;

	public EnrollmentStaffFilter(long staffId) {
		this.staffId = staffId;
	}

    @Override
    public boolean filter(Enrollment enrollment) {
        // An enrollment with no staff is excluded here, before the id comparison below would
        // dereference the null.
        if (enrollment.getStaff() == null) {
            return false;
        }

        return enrollment.getStaff().getId() == staffId;
    }

    @Override
    public int getTitleResourceId() {
        return 0;
    }

    @Override
    public int getSubtextResourceId() {
        return 0;
    }

    @Override
    public int getIconResourceId() {
        return 0;
    }

    @Override
    public boolean isApiCallRequired() {
        return false;
    }

    @Override
    public String getSharedPreferenceKey() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "";
    }

    @Override
    public int getDescriptionStringResourceId() {
        return 0;
    }
}
