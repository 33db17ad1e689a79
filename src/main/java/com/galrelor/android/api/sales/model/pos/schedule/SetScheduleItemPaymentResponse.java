/*
 * Returns what the cart holds after a schedule item payment is set: a cart item, a cart package or
 * a cart account payment. It also returns a type string that tells these apart.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;

public class SetScheduleItemPaymentResponse {
    private CartItem CartItem;
    private CartPackage CartPackage;
    private CartAccountScheduleItemPayment CartAccountScheduleItemPayment;
    /**
     * A string here, while IntendedScheduleItemPayment and ScheduleItemPaymentOption describe the
     * payment kind with an int.
     */
    private String SchedulePaymentType;

    public CartItem getCartItem() {
        return CartItem;
    }

    public void setCartItem(CartItem cartItem) {
        CartItem = cartItem;
    }

    public CartPackage getCartPackage() {
        return CartPackage;
    }

    public void setCartPackage(CartPackage cartPackage) {
        CartPackage = cartPackage;
    }

    public CartAccountScheduleItemPayment getCartAccountScheduleItemPayment() {
        return CartAccountScheduleItemPayment;
    }

    public void setCartAccountScheduleItemPayment(CartAccountScheduleItemPayment cartAccountScheduleItemPayment) {
        CartAccountScheduleItemPayment = cartAccountScheduleItemPayment;
    }

    public String getSchedulePaymentType() {
        return SchedulePaymentType;
    }

    public void setSchedulePaymentType(String schedulePaymentType) {
        SchedulePaymentType = schedulePaymentType;
    }
}
