/*
 * Builds a query for ways to pay for schedule items for one consumer at one location. All values
 * are set only through the constructor, and there are no accessors.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class FindScheduleItemPaymentsRequest {

    int ShoppingLocationId;
    int ConsumerId;
    ScheduleItemPaymentSearchRequest[] ScheduleItemPaymentSearchRequests;

    public FindScheduleItemPaymentsRequest(int ShoppingLocationId,
                                           int ConsumerId,
                                           ScheduleItemPaymentSearchRequest[] ScheduleItemPaymentSearchRequests) {
        this.ShoppingLocationId = ShoppingLocationId;
        this.ConsumerId = ConsumerId;
        this.ScheduleItemPaymentSearchRequests = ScheduleItemPaymentSearchRequests;
    }
}
