/*
 * Keeps locations that take online bookings, and supplies the strings, icon, preference key and
 * tracking name used to list, save and report it. It shares its tracking name, icon, subtext and
 * description with the bookable class filter, and uses that description string as its title too.
 * Equality is by type, so separate instances stand for one filter in a set.
 */
package com.galrelor.connect.adapters.filters;

import com.galrelor.connect.R;
import com.galrelor.domain.Location;

public class OnlineBookingBusinessFilter implements IFilter<Location> {
    private static final String FILTER_TRACKING_NAME = "allows_online_booking";
    private static final String FILTER_SHARED_PREFERENCE_KEY = "pref_key_online_booking_business_filter";
    private static final int FILTER_DESCRIPTION = R.string.class_bookable_filter_description;
    private static final int ICON_RESOURCE_ID = R.drawable.bookable_online_filter_icon;
    private static final int FILTER_SUBTEXT_ID = R.string.class_bookable_filter_subtext;
    private static final int FILTER_TITLE_ID = R.string.class_bookable_filter_description;

    @Override
    public boolean filter(Location location) {
        // Null locations are rejected before the booking flag is read.
        return location != null && location.getOnlineBooking();
    }

    @Override
    public int getTitleResourceId() {
        return FILTER_TITLE_ID;
    }

    @Override
    public int getSubtextResourceId() {
        return FILTER_SUBTEXT_ID;
    }

    @Override
    public int getIconResourceId() {
        return ICON_RESOURCE_ID;
    }

    @Override
    public boolean isApiCallRequired() {
        return false;
    }

    @Override
    public String getSharedPreferenceKey() {
        return FILTER_SHARED_PREFERENCE_KEY;
    }

    @Override
    public String getTrackingName() {
        return FILTER_TRACKING_NAME;
    }

    @Override
    public int getDescriptionStringResourceId() {
        return FILTER_DESCRIPTION;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && (this == o
                || o instanceof OnlineBookingBusinessFilter);
    }

    @Override
    public int hashCode() {
        // A fixed hash shared by all instances, consistent with equals.
        return 631669262;
    }
}
