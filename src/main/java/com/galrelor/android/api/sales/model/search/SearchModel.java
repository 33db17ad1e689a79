/*
 * Collects every filter of a deal search in one mutable object that callers fill through setters
 * and read back through getters, with no checks between fields. The boxed types (Double, Boolean,
 * Integer) and the lists, dates and strings start as null. Radius, skip and top are primitives
 * that start at 0 and can never be absent. The setters store the given List and Calendar objects
 * themselves, so changing those objects after the call also changes this search.
 */
package com.galrelor.android.api.sales.model.search;

import java.util.Calendar;
import java.util.List;

/**
 * Parameters of a deal search. The nullable values are left out of the request when unset.
 */
public class SearchModel {

    private String query;
    private String address;
    /**
     * These are boxed so null can mean no coordinate; assigning getLatitude() or getLongitude() to
     * a double while unset throws NullPointerException on unboxing.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Radius is a primitive, so a search that never sets it carries 0.0, not null.
     */
    private double radius;
    /**
     * Starts as MILES; setDistanceUnits(null) is accepted and replaces the default with null.
     */
    private DistanceUnit distanceUnits = DistanceUnit.MILES;
    /**
     * Both start at 0 and take any int, negatives included; nothing here checks them.
     */
    private int skip;
    private int top;
    /**
     * Nothing checks that priceLow is at most priceHigh; setting 50.0 and 20.0 keeps both as
     * given.
     */
    private Double priceLow;
    private Double priceHigh;
    private Boolean includeUnqualified;
    private Boolean limitDealsToFavoriteSubscribers;
    private Integer numberOfDealsPerSubscriber;
    /**
     * The setter keeps the caller's list, so adding an id to it later also adds it here; an empty
     * list and null stay distinct.
     */
    private List<Integer> masterLocationIds;
    private List<Integer> subscriberIds;
    private List<String> businessTags;
    private List<String> dealTags;
    /**
     * Calendar is mutable and kept by reference like the lists, and createdStart is not checked to
     * come before createdEnd.
     */
    private Calendar createdStart;
    private Calendar createdEnd;
    private String sort;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public DistanceUnit getDistanceUnits() {
        return distanceUnits;
    }

    public void setDistanceUnits(DistanceUnit distanceUnits) {
        this.distanceUnits = distanceUnits;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public Double getPriceLow() {
        return priceLow;
    }

    public void setPriceLow(Double priceLow) {
        this.priceLow = priceLow;
    }

    public Double getPriceHigh() {
        return priceHigh;
    }

    public void setPriceHigh(Double priceHigh) {
        this.priceHigh = priceHigh;
    }

    public Boolean getIncludeUnqualified() {
        return includeUnqualified;
    }

    public void setIncludeUnqualified(Boolean includeUnqualified) {
        this.includeUnqualified = includeUnqualified;
    }

    public Boolean getLimitDealsToFavoriteSubscribers() {
        return limitDealsToFavoriteSubscribers;
    }

    public void setLimitDealsToFavoriteSubscribers(Boolean limitDealsToFavoriteSubscribers) {
        this.limitDealsToFavoriteSubscribers = limitDealsToFavoriteSubscribers;
    }

    public Integer getNumberOfDealsPerSubscriber() {
        return numberOfDealsPerSubscriber;
    }

    public void setNumberOfDealsPerSubscriber(Integer numberOfDealsPerSubscriber) {
        this.numberOfDealsPerSubscriber = numberOfDealsPerSubscriber;
    }

    public List<Integer> getMasterLocationIds() {
        return masterLocationIds;
    }

    public void setMasterLocationIds(List<Integer> masterLocationIds) {
        this.masterLocationIds = masterLocationIds;
    }

    public List<Integer> getSubscriberIds() {
        return subscriberIds;
    }

    public void setSubscriberIds(List<Integer> subscriberIds) {
        this.subscriberIds = subscriberIds;
    }

    public List<String> getBusinessTags() {
        return businessTags;
    }

    public void setBusinessTags(List<String> businessTags) {
        this.businessTags = businessTags;
    }

    public List<String> getDealTags() {
        return dealTags;
    }

    public void setDealTags(List<String> dealTags) {
        this.dealTags = dealTags;
    }

    public Calendar getCreatedStart() {
        return createdStart;
    }

    public void setCreatedStart(Calendar createdStart) {
        this.createdStart = createdStart;
    }

    public Calendar getCreatedEnd() {
        return createdEnd;
    }

    public void setCreatedEnd(Calendar createdEnd) {
        this.createdEnd = createdEnd;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
