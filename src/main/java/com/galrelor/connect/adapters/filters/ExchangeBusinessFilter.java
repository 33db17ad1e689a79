/*
 * Keeps locations approved for exchange, and supplies the title, subtext, description and icon for
 * showing it as a choice in a filter list. It has a preference key, which lets
 * FilterUtils.applyCheckedFiltersAndSave record whether it is switched on. Equality is by type, so
 * any two instances count as one filter in a set.
 */
package com.galrelor.connect.adapters.filters;

import com.galrelor.connect.R;
import com.galrelor.domain.Location;

public class ExchangeBusinessFilter implements IFilter<Location> {
    private static final String FILTER_TRACKING_NAME = "lorrenor_card";
    private static final String FILTER_SHARED_PREFERENCE_KEY = "pref_key_exchange_filter";
    private static final int FILTER_DESCRIPTION = R.string.workplace_header_text;
    private static final int ICON_RESOURCE_ID = R.drawable.lorrenor_logo;
    private static final int FILTER_SUBTEXT_ID = R.string.workplace_filter_text;
    private static final int FILTER_TITLE_ID = R.string.filter_title_text;


    @Override
    public boolean filter(Location location) {
        // Null locations are rejected rather than dereferenced.
        return location != null && location.isExchangeApproved();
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
                || o instanceof ExchangeBusinessFilter);
    }

    @Override
    public int hashCode() {
        // A fixed hash for all instances, as the type-only equals requires.
        return 645308960;
    }
}
