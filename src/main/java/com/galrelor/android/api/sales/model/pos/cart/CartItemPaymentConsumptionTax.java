/*
 * Pairs a tax amount with the id of a cart tax item; the getters and setters store and return the
 * values exactly as given, with no checks, so either value may be null.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import java.math.BigDecimal;

@SuppressWarnings("WeakerAccess")
public class CartItemPaymentConsumptionTax {

    private BigDecimal Amount;

    private String CartTaxItemId;

    public BigDecimal getAmount() {
        return Amount;
    }

    public void setAmount(BigDecimal amount) {
        Amount = amount;
    }

    public String getCartTaxItemId() {
        return CartTaxItemId;
    }

    public void setCartTaxItemId(String cartTaxItemId) {
        CartTaxItemId = cartTaxItemId;
    }
}
