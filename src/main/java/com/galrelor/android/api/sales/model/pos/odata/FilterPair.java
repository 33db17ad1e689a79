/*
 * Represents one comparison in an OData filter: a key, a filter type whose pattern lays out the
 * expression, and a value. FilterGrouping holds these in its list and matches them by key, and its
 * removeAll and list equality rely on the equals and hashCode below.
 */
package com.galrelor.android.api.sales.model.pos.odata;

import com.galrelor.android.api.sales.model.pos.ODataFilters;

public class FilterPair implements ODataFilters.FilterSegment {
    public String filterKey;
    public ODataFilters.FilterType filterType;

    public Object filterValue;

    public FilterPair(String filterKey, ODataFilters.FilterType filterType, Object filterValue) {
        this.filterKey = filterKey;
        this.filterType = filterType;
        this.filterValue = filterValue;
    }

    @Override
    public String toFilterString() {
        String filterValueString;

        // Text values are quoted and any single quote inside is doubled, so O'Brien becomes
        // 'O''Brien'. Other values go through String.valueOf, so 5 stays 5 and null becomes null
        // without quotes.
        if (filterValue instanceof CharSequence) {
            filterValueString = "'" + filterValue.toString().replace("'", "''") + "'";
        } else {
            filterValueString = String.valueOf(filterValue);
        }

        // The pattern receives the key as its first argument and the rendered value as its second.
        return String.format(filterType.filterString, filterKey, filterValueString);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterPair that = (FilterPair) o;

        if (filterKey != null ? !filterKey.equals(that.filterKey) : that.filterKey != null)
            return false;
        if (filterType != that.filterType) return false;
        return filterValue != null ? filterValue.equals(that.filterValue) : that.filterValue == null;

    }

    @Override
    public int hashCode() {
        int result = filterKey != null ? filterKey.hashCode() : 0;
        result = 31 * result + (filterType != null ? filterType.hashCode() : 0);
        result = 31 * result + (filterValue != null ? filterValue.hashCode() : 0);
        return result;
    }
}
