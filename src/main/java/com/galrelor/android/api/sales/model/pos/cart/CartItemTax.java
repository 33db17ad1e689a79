/*
 * One tax line on a cart item: a tax number, the id of a cart tax item, and an amount. TaxNumber
 * is a primitive int, so it reads 0 when never set.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import java.math.BigDecimal;

public class CartItemTax {

    private int TaxNumber;

    private String CartTaxItemId;

    private BigDecimal Amount;

    public int getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(int taxNumber) {
        TaxNumber = taxNumber;
    }

    public String getCartTaxItemId() {
        return CartTaxItemId;
    }

    public void setCartTaxItemId(String cartTaxItemId) {
        CartTaxItemId = cartTaxItemId;
    }

    public BigDecimal getAmount() {
        return Amount;
    }

    public void setAmount(BigDecimal amount) {
        Amount = amount;
    }
}
