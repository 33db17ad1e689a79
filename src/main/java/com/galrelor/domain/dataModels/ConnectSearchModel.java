/*
 * Search parameters extending SearchModel; Gson skips transient fields, so only the fields above
 * them survive serialization, and the result state travels as the stateIndex int.
 */
package com.galrelor.domain.dataModels;

import com.galrelor.android.api.sales.model.search.SearchModel;
import com.galrelor.connect.activities.custom.AbstractSearchActivity;
import com.galrelor.connect.adapters.filters.IFilter;
import com.galrelor.connect.fragments.search.SearchResultState;
import com.galrelor.domain.Location;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

public class ConnectSearchModel extends SearchModel {

    public Set<String> selectedClassTypes;
    public boolean dynamicPricingOnly;
    public Pair<Calendar, Calendar> timeRange;
    public boolean virtualOnly;
    public List<Integer> siteIdsToSearch;
    public String verticalName;
    public /*from GSON*/ int stateIndex;

    public boolean flexOnly;

    public transient String searchOriginContext;
    public transient boolean isNewSearchStarted;
    public transient Set<IFilter<Location>> enabledFilters;
    public transient AbstractSearchActivity.SearchState searchState;
    public transient SortType sortType;
    public transient String sectionName;

    /**
     * Maps 1 to the extended state and 2 to the no-result state; every other value, including the
     * default 0, gives the default state.
     */
    public SearchResultState getState() {
        switch (stateIndex) {
            case 1:
                return SearchResultState.ExtendedResultState.INSTANCE;
            case 2:
                return SearchResultState.NoResultState.INSTANCE;
            default:
                return SearchResultState.DefaultResultState.INSTANCE;
        }
    }

    /**
     * Inverse of getState: the two named states become 1 and 2 and anything else becomes 0, so a
     * round trip through getState returns the same state for these three.
     */
    public void setState(SearchResultState state) {
        if (SearchResultState.ExtendedResultState.INSTANCE.equals(state)) {
            stateIndex = 1;
        } else if (SearchResultState.NoResultState.INSTANCE.equals(state)) {
            stateIndex = 2;
        } else {
            stateIndex = 0;
        }
    }
}
