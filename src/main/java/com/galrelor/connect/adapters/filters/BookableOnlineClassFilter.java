/*
 * Keeps class items that can be booked or joined on a waitlist, and supplies the title, subtext,
 * icon, description and tracking name used to show and report this choice in a filter list. The
 * filter holds no state, so equals and hashCode treat every instance as the same filter. That lets
 * a new instance find or remove one already held in a filter set.
 */
package com.galrelor.connect.adapters.filters;

import com.galrelor.connect.R;
import com.galrelor.domain.ClassTypeObject;

public class BookableOnlineClassFilter implements IFilter<ClassTypeObject> {
    private static final String FILTER_TRACKING_NAME = "allows_online_booking";
    private static final String FILTER_SHARED_PREFERENCE_KEY = null;
    private static final int FILTER_DESCRIPTION = R.string.class_bookable_filter_description;
    private static final int ICON_RESOURCE_ID = R.drawable.bookable_online_filter_icon;
    private static final int FILTER_SUBTEXT_ID = R.string.class_bookable_filter_subtext;
    private static final int FILTER_TITLE_ID = R.string.class_bookable_filter_title;

    @Override
    public boolean filter(ClassTypeObject object) {
        // A null item is rejected. An item passes if either flag is set, so a full class that
        // still offers a waitlist passes.
        return object != null && (object.isBookable()
                || object.isWaitlistable());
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
        // Equality is by type alone, so FilterUtils' contains and remove calls succeed with any
        // instance of this class.
        return o != null && (this == o
                || o instanceof BookableOnlineClassFilter);
    }

    @Override
    public int hashCode() {
        // A fixed value shared by all instances, which keeps hashing consistent with the type-only
        // equals.
        return 631728844;
    }
}
