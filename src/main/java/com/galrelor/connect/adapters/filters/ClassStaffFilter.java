/*
 * Keeps favorite classes taught by one staff member, comparing against the staff id fixed at
 * construction. Every display and preference value is empty (0, null or an empty string), and no
 * server call is needed.
 */
package com.galrelor.connect.adapters.filters;

import com.galrelor.domain.FavoriteClass;

public class ClassStaffFilter implements IFilter<FavoriteClass> {
    private final long staffId;

    public ClassStaffFilter(long staffId) {
        this.staffId = staffId;
    }

    @Override
    public boolean filter(FavoriteClass fc) {
        // A class with no staff never matches. The argument itself is dereferenced without a
        // check, so it must not be null.
        return fc.getStaff() != null && fc.getStaff().getId() == staffId;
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
