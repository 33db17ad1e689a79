/*
 * Contract for one filter: a test applied to each item, plus the resources, preference key and
 * tracking name used to show, save and report it.
 */
package com.galrelor.connect.adapters.filters;

public interface IFilter<T> {

    public int getTitleResourceId();
    public int getSubtextResourceId();
    public int getIconResourceId();
    public boolean isApiCallRequired();

    public boolean filter(T object);

    public String getSharedPreferenceKey();
    public String getTrackingName();

    public int getDescriptionStringResourceId();
}
