/*
 * Builds a query for account-based payments that can cover schedule items for one consumer at one
 * shopping location. The constructor fills all three fields, and the setters allow later changes.
 * Each element of the search array describes one schedule item and carries its own search id, so
 * results can be told apart.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class FindAccountScheduleItemPaymentsRequest {

    /**
     * These fields have package access, not private, so classes in this package can read and write
     * them directly.
     */
    int ShoppingLocationId;
    int ConsumerId;
    ScheduleItemAccountPaymentSearchRequest[] ScheduleItemAccountPaymentSearchRequests;

    /**
     * The array is stored by reference and is not copied or checked for null.
     */
    public FindAccountScheduleItemPaymentsRequest(int shoppingLocationId, int consumerId,
                                                  ScheduleItemAccountPaymentSearchRequest[] scheduleItemAccountPaymentSearchRequests) {
        ShoppingLocationId = shoppingLocationId;
        ConsumerId = consumerId;
        ScheduleItemAccountPaymentSearchRequests = scheduleItemAccountPaymentSearchRequests;
    }


    public int getShoppingLocationId() {
        return ShoppingLocationId;
    }

    public void setShoppingLocationId(int shoppingLocationId) {
        ShoppingLocationId = shoppingLocationId;
    }

    public int getConsumerId() {
        return ConsumerId;
    }

    public void setConsumerId(int consumerId) {
        ConsumerId = consumerId;
    }

    public ScheduleItemAccountPaymentSearchRequest[] getScheduleItemAccountPaymentSearchRequests() {
        return ScheduleItemAccountPaymentSearchRequests;
    }

    public void setScheduleItemAccountPaymentSearchRequests(ScheduleItemAccountPaymentSearchRequest[] scheduleItemAccountPaymentSearchRequests) {
        ScheduleItemAccountPaymentSearchRequests = scheduleItemAccountPaymentSearchRequests;
    }
}
