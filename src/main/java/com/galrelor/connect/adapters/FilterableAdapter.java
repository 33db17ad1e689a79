/*
 * Base adapter whose subclasses must accept a set of filters over items of type T.
 */
package com.galrelor.connect.adapters;

import android.widget.BaseAdapter;

import com.galrelor.connect.adapters.filters.IFilter;

import java.util.Set;

public abstract class FilterableAdapter<T> extends BaseAdapter {
    public abstract void setFilters(Set<IFilter<T>> filters);
}
