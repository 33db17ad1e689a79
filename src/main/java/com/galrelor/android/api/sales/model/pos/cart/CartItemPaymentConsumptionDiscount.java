/*
 * Pairs a discount id string with a net amount, each with a getter and setter. Both read as null
 * until set, and nothing here computes or checks either value.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import java.math.BigDecimal;

public class CartItemPaymentConsumptionDiscount {
    private String CartDiscountItemId;
    private BigDecimal NetAmount;

    public String getCartDiscountItemId() {
        return CartDiscountItemId;
    }

    public void setCartDiscountItemId(String cartDiscountItemId) {
        CartDiscountItemId = cartDiscountItemId;
    }

    public BigDecimal getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(BigDecimal netAmount) {
        NetAmount = netAmount;
    }
}
