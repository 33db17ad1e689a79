/*
 * Describes a class filter whose matching is not done on the device: filter accepts every item,
 * and isApiCallRequired returns true for callers to act on. It supplies its own title, subtext,
 * icon and description resources and a tracking name. It has no preference key and compares equal
 * to any other instance.
 */
package com.galrelor.connect.adapters.filters;

import com.galrelor.connect.R;
import com.galrelor.domain.ClassTypeObject;

public class QualifiedClassFilter implements IFilter<ClassTypeObject> {
    private static final String FILTER_TRACKING_NAME = "accepts_my_passes";
    private static final String FILTER_SHARED_PREFERENCE_KEY = null;
    private static final int FILTER_DESCRIPTION = R.string.qualified_class_filter_description;
    private static final int ICON_RESOURCE_ID = R.drawable.passes_filter_icon;
    private static final int FILTER_SUBTEXT_ID = R.string.qualified_class_filter_subtext;
    private static final int FILTER_TITLE_ID = R.string.qualified_class_filter_title;

    @Override
    public boolean filter(ClassTypeObject object) {
        // Accepts every item, null included, so passing it to FilterUtils.filterCollection leaves
        // the collection's contents unchanged.
        return true;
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
        // The only filter among these that returns true here.
        return true;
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
                || o instanceof QualifiedClassFilter);
    }

    @Override
    public int hashCode() {
        return 670331444;
    }
}
