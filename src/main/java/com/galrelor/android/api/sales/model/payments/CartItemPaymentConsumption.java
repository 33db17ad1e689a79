/*
 * Records how one payment is applied to a single cart item: an amount, a manual flag, and arrays
 * of discount and tax consumptions. All values are stored and returned as the same references,
 * with no copying or checks.
 */
package com.galrelor.android.api.sales.model.payments;

import com.galrelor.android.api.sales.model.pos.cart.CartItemPaymentConsumptionDiscount;
import com.galrelor.android.api.sales.model.pos.cart.CartItemPaymentConsumptionTax;

import java.math.BigDecimal;

public class CartItemPaymentConsumption {
    private BigDecimal Amount;
    /**
     * Boxed, so it stays null until set, which is distinct from false.
     */
    private Boolean IsManual;
    private CartItemPaymentConsumptionDiscount[] Discounts;
    private CartItemPaymentConsumptionTax[] Taxes;

    public BigDecimal getAmount() {
        return Amount;
    }

    public void setAmount(BigDecimal amount) {
        this.Amount = amount;
    }

    public CartItemPaymentConsumptionDiscount[] getDiscounts() {
        return Discounts;
    }

    public void setDiscounts(CartItemPaymentConsumptionDiscount[] discounts) {
        this.Discounts = discounts;
    }

    /**
     * Returns the boxed flag; unboxing a null result into a boolean throws NullPointerException.
     */
    public Boolean getManual() {
        return IsManual;
    }

    public void setManual(Boolean manual) {
        this.IsManual = manual;
    }

    public CartItemPaymentConsumptionTax[] getTaxes() {
        return Taxes;
    }

    public void setTaxes(CartItemPaymentConsumptionTax[] taxes) {
        this.Taxes = taxes;
    }

}
