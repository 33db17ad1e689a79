/*
 * Lets an adapter hold a set of filters that can be added to, replaced, cleared or read back.
 */
package com.galrelor.connect.adapters.filters;

import java.util.Set;

public interface IFilterableAdapter<T> {
    void addFilter(IFilter<T> filter);
    void clearFilters();
    void setFilters(Set<IFilter<T>> filters);
    Set<IFilter<T>> getFilters();
}
