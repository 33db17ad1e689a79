/*
 * Holds one discount applied to a cart line: an amount, a net amount, a percentage, a discount
 * reference and an id string named for CartDiscountItem. It only stores values and computes none
 * from another, so Amount, NetAmount and Percentage agree only if whoever sets them keeps them in
 * line.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import com.galrelor.android.api.sales.model.pos.DiscountReference;

import java.math.BigDecimal;

public class CartItemDiscount {
    private BigDecimal Amount;
    private String CartDiscountItemId;
    private BigDecimal NetAmount;
    private BigDecimal Percentage;
    private DiscountReference DiscountReference;

    public BigDecimal getAmount() {
        return Amount;
    }

    public void setAmount(BigDecimal amount) {
        Amount = amount;
    }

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

    public BigDecimal getPercentage() {
        return Percentage;
    }

    public void setPercentage(BigDecimal percentage) {
        Percentage = percentage;
    }

    public DiscountReference getDiscountReference() {
        return DiscountReference;
    }

    public void setDiscountReference(DiscountReference discountReference) {
        DiscountReference = discountReference;
    }
}
