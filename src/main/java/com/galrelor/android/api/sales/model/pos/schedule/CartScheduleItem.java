/*
 * Represents a schedule item placed in a cart, under a string cart id, together with the links
 * that tie it to the payments covering it.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

public class CartScheduleItem {
    private String Id;
    private ScheduleItem ScheduleItem;
    /**
     * May hold more than one link; each link carries a payment id and a payment type string.
     */
    private CartScheduleItemPaymentLink[] CartScheduleItemPaymentLinks;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public CartScheduleItemPaymentLink[] getCartScheduleItemPaymentLinks() {
        return CartScheduleItemPaymentLinks;
    }

    public void setCartScheduleItemPaymentLinks(CartScheduleItemPaymentLink[] cartScheduleItemPaymentLinks) {
        CartScheduleItemPaymentLinks = cartScheduleItemPaymentLinks;
    }

    public ScheduleItem getScheduleItem() {
        return ScheduleItem;
    }

    public void setScheduleItem(ScheduleItem scheduleItem) {
        ScheduleItem = scheduleItem;
    }
}
