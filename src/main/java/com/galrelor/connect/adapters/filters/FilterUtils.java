/*
 * Moves filter choices between a checkable ListView and a set of active filters, and applies those
 * filters to collections. syncCheckedFilterListView copies the set into the list's checks. After
 * the user edits them, applyCheckedFilters or applyCheckedFiltersAndSave copies the checks back
 * and reports any change. Each adapter item is cast to IFilter<T>, so set membership depends on
 * each filter's equals and hashCode.
 */
package com.galrelor.connect.adapters.filters;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelor.ConnectApp;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class FilterUtils {
    /**
     * Checks row i exactly when the adapter's item at i is in currentFilters and unchecks the
     * rest. A missing view or adapter leaves the list untouched.
     */
    public static <T> void syncCheckedFilterListView(ListView filterView, Set<IFilter<T>> currentFilters) {
        if (filterView == null || filterView.getAdapter() == null) {
            return;
        }

        ListAdapter adapter = filterView.getAdapter();
        for (int i = 0 ; i < adapter.getCount(); ++i) {
            filterView.setItemChecked(i, currentFilters.contains((IFilter<T>)adapter.getItem(i)));
        }
    }

    /**
     * Adds each checked filter that is not yet in the set and removes each unchecked one that is,
     * changing currentFilters in place. Returns true if at least one add or remove happened.
     */
    public static <T> boolean applyCheckedFilters(Set<IFilter<T>> currentFilters, ListView filterView) {
        if (filterView == null || filterView.getAdapter() == null) {
            return false;
        }

        ListAdapter adapter = filterView.getAdapter();
        SparseBooleanArray checked = filterView.getCheckedItemPositions();
        boolean filterChanged = false;
        for (int i = 0 ; i < adapter.getCount(); ++i) {
            IFilter<T> filter = (IFilter<T>)adapter.getItem(i);
            // Positions absent from the SparseBooleanArray read as false, so they count as
            // unchecked.
            if (checked.get(i)) {
                if (!currentFilters.contains(filter)) {
                    currentFilters.add(filter);
                    filterChanged = true;
                }
            } else {
                if (currentFilters.contains(filter)) {
                    currentFilters.remove(filter);
                    filterChanged = true;
                }
            }
        }

        return filterChanged;
    }

    /**
     * Returns true when the two sets differ in membership, checking both directions: a filter
     * found only in either set counts. Neither set is changed.
     */
    public static <T> boolean logFilterChanges(Set<IFilter<T>> currentFilters, Set<IFilter<T>> oldFilters) {
        boolean filterChanged = false;
        for (IFilter<T> filter : currentFilters) {
            if (!oldFilters.contains(filter)) {
                filterChanged = true;
            }
        }
        for (IFilter<T> filter : oldFilters) {
            if (!currentFilters.contains(filter)) {
                filterChanged = true;
            }
        }

        return filterChanged;
    }

    /**
     * Runs the same add/remove pass as applyCheckedFilters, and also stores each changed filter's
     * new on/off state through SharedPreferencesUtils. Filters already in the right state are not
     * written.
     */
    public static <T> boolean applyCheckedFiltersAndSave(Set<IFilter<T>> currentFilters, ListView filterView) {
        if (filterView == null || filterView.getAdapter() == null) {
            return false;
        }

        ListAdapter adapter = filterView.getAdapter();
        SparseBooleanArray checked = filterView.getCheckedItemPositions();
        boolean filterChanged = false;
        for (int i = 0 ; i < adapter.getCount(); ++i) {
            IFilter<T> filter = (IFilter<T>)adapter.getItem(i);
            if (checked.get(i)) {
                if (!currentFilters.contains(filter)) {
                    currentFilters.add(filter);
                    SharedPreferencesUtils.setFilterEnabled(filter, true);
                    filterChanged = true;
                }
            } else {
                if (currentFilters.contains(filter)) {
                    currentFilters.remove(filter);
                    SharedPreferencesUtils.setFilterEnabled(filter, false);
                    filterChanged = true;
                }
            }
        }

        return filterChanged;
    }

    /**
     * Returns a new list of the accepted items in their original order, leaving the input
     * unchanged.
     */
    public static <T> Collection<T> filterCollection(Collection<T> collection, IFilter<T> filter) {
        Collection<T> items = new ArrayList<T>();
        for (T item : collection) {
            if (filter.filter(item))
                items.add(item);
        }
        return items;
    }

    public static <T> Collection<T> filterCollection(
            Collection<T> collection,
            Set<IFilter<T>> filters)
    {
        // An item is kept only if every filter accepts it, and an empty set keeps every item.
        // Because && short-circuits, filters after the first rejection are not called.
        Collection<T> items = new ArrayList<T>();
        for (T item : collection) {
        	boolean useItem = true;
        	for(IFilter<T> filter:filters) {
        		useItem = useItem && filter.filter(item); 
            }
        	
        	if(useItem) {
        		items.add(item);
        	}
        }
        return items;
    }


    public static<T> void updateFilterBanner(View filterBanner,
                                             TextView filterBannerHeaderView,
                                             TextView filterBannerDescriptonView,
                                             Set<IFilter<T>> filters,
                                             Resources res) {

        if (filterBanner == null || filterBannerDescriptonView == null || filterBannerHeaderView == null) {
            //There is no filter banner so no need to update
            return;
        }

        // A null set is treated as having no filters.
        int numfilters = filters == null ? 0 : filters.size();

        // Cleared first so descriptions from an earlier call never remain, even when the banner is
        // hidden.
        filterBannerDescriptonView.setText("");

        if (numfilters == 0) {
            //Hide the filter banner if there are no filters set
            filterBanner.setVisibility(View.GONE);
        } else {
            // The header is the plural string for the count followed by a colon, built from the
            // app's resources rather than from res.
            filterBannerHeaderView.setText(ConnectApp.getInstance().getResources().getQuantityString(R.plurals.numberOfFilters, numfilters, numfilters) + ":");
            filterBanner.setVisibility(View.VISIBLE);
        }

        if(numfilters > 0) {
            for (IFilter<T> filter : filters) {
                // numfilters counts down as descriptions are appended, so a comma follows every
                // description except the last. For example, three filters give " A, B, C".
                if (numfilters > 1) {
                    filterBannerDescriptonView.append(" " + res.getString(filter.getDescriptionStringResourceId()) + ",");
                } else {
                    filterBannerDescriptonView.append(" " + res.getString(filter.getDescriptionStringResourceId()));
                }
                numfilters--;
            }
        }
    }
}
