/*
 * Matches class items whose description id equals the id given at construction. Its title,
 * subtext, icon and description resources are all 0, it has no preference key, and it never asks
 * for a server call. Only the tracking name carries a fixed value.
 */
package com.galrelor.connect.adapters.filters;

import com.galrelor.domain.ClassTypeObject;

public class ClassDescriptionIdFilter implements IFilter<ClassTypeObject> {
    private static final String FILTER_TRACKING_NAME = "class_description_id";
    private static final String FILTER_SHARED_PREFERENCE_KEY = null;
    private static final int FILTER_DESCRIPTION = 0;
    private static final int ICON_RESOURCE_ID = 0;
    private static final int FILTER_SUBTEXT_ID = 0;
    private static final int FILTER_TITLE_ID = 0;

    /**
     * Public and non-final, and filter reads its current value on each call, so a change here
     * alters which items match from then on.
     */
    public int classDescriptionId;

    public ClassDescriptionIdFilter(int classDescriptionId) {
        this.classDescriptionId = classDescriptionId;
    }


    @Override
    public boolean filter(ClassTypeObject object) {
        // Null items never match. For example, with id 12 only items whose getClassDescriptionId
        // returns 12 pass, and an item returning 13 is dropped.
        return object != null && classDescriptionId == object.getClassDescriptionId ();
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
                || o instanceof ClassDescriptionIdFilter);
    }

    @Override
    public int hashCode() {
        return 0;
    }

}
