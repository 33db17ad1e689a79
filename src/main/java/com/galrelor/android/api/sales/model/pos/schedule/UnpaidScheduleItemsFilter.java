/*
 * Narrows a search for unpaid schedule items by service category type and id, session type,
 * location and a date range. It also holds skip and top values for paging. Each criterion is an
 * independent array or date, and none of them is checked here.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

import java.util.Date;

public class UnpaidScheduleItemsFilter {
    /**
     * Arrays are stored by reference; a null array and an empty one are both passed on as given.
     */
    private String[] ServiceCategoryTypes;
    private int[] ServiceCategoryIds;
    private int[] SessionTypeIds;
    private int[] LocationIds;

    /**
     * Either date may be left null; no check here keeps StartDate before EndDate.
     */
    private Date StartDate;
    private Date EndDate;

    /**
     * Lower-case, unlike the other fields, so a serializer that maps by field name sees "skip" and
     * "top". Both are primitive ints that read 0 until set.
     */
    private int skip;
    private int top;

    public String[] getServiceCategoryTypes() {
        return ServiceCategoryTypes;
    }

    public void setServiceCategoryTypes(String[] serviceCategoryTypes) {
        ServiceCategoryTypes = serviceCategoryTypes;
    }

    public int[] getServiceCategoryIds() {
        return ServiceCategoryIds;
    }

    public void setServiceCategoryIds(int[] serviceCategoryIds) {
        ServiceCategoryIds = serviceCategoryIds;
    }

    public int[] getSessionTypeIds() {
        return SessionTypeIds;
    }

    public void setSessionTypeIds(int[] sessionTypeIds) {
        SessionTypeIds = sessionTypeIds;
    }

    public int[] getLocationIds() {
        return LocationIds;
    }

    public void setLocationIds(int[] locationIds) {
        LocationIds = locationIds;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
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
}
