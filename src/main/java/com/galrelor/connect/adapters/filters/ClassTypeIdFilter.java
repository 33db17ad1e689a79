/*
 * Matches class items whose class type id equals the id given at construction. It has no resources
 * (all 0), no preference key and an empty tracking name, and it needs no server call.
 */
package com.galrelor.connect.adapters.filters;

import com.galrelor.domain.ClassTypeObject;

public class ClassTypeIdFilter implements IFilter<ClassTypeObject> {
    private static final String FILTER_SHARED_PREFERENCE_KEY = null;
    private static final int FILTER_DESCRIPTION = 0;
    private static final int ICON_RESOURCE_ID = 0;
    private static final int FILTER_SUBTEXT_ID = 0;
    private static final int FILTER_TITLE_ID = 0;

    /**
     * Public and non-final, and filter reads its current value on each call.
     */
    public int classTypeId;

    public ClassTypeIdFilter(int classTypeId) {
        this.classTypeId = classTypeId;
    }


    @Override
    public boolean filter(ClassTypeObject object) {
        // Null items never match. For example, with id 5 an item of type 5 passes and one of type
        // 6 does not.
        return object != null && classTypeId == object.getClassTypeId ();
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
        return "";
    }

    @Override
    public int getDescriptionStringResourceId() {
        return FILTER_DESCRIPTION;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && (this == o
                || o instanceof ClassTypeIdFilter);
    }

    @Override
    public int hashCode() {
        return 0;
    }

}
