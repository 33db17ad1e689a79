/*
 * Carries the full pricing of one cart item: an asking price and whether it was edited, a net
 * price, itemized taxes with a separate total tax, discounts and the payment amount, plus a nested
 * unit-level breakdown of the same figures. Every accessor reads or writes its field directly.
 * Arrays are stored and returned by reference, so a caller that changes a returned array also
 * changes this object.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import java.math.BigDecimal;

public class CartItemPricing {

    private CartItemUnitPricing UnitPricing;

    private BigDecimal AskingPrice;

    /**
     * This is a primitive boolean, so it reads false when never set, while the BigDecimal fields
     * stay null.
     */
    private boolean AskingPriceEdited;

    private BigDecimal NetPrice;

    /**
     * The itemized taxes; Tax holds a single total kept separately, and nothing here checks that
     * it equals their sum.
     */
    private CartItemTax[] Taxes;

    private BigDecimal Tax;

    private CartItemDiscount[] Discounts;

    private BigDecimal PaymentAmount;

    public CartItemUnitPricing getUnitPricing() {
        return UnitPricing;
    }

    public void setUnitPricing(CartItemUnitPricing unitPricing) {
        UnitPricing = unitPricing;
    }

    public BigDecimal getAskingPrice() {
        return AskingPrice;
    }

    public void setAskingPrice(BigDecimal askingPrice) {
        AskingPrice = askingPrice;
    }

    public boolean isAskingPriceEdited() {
        return AskingPriceEdited;
    }

    public void setAskingPriceEdited(boolean askingPriceEdited) {
        AskingPriceEdited = askingPriceEdited;
    }

    public BigDecimal getNetPrice() {
        return NetPrice;
    }

    public void setNetPrice(BigDecimal netPrice) {
        NetPrice = netPrice;
    }

    public CartItemTax[] getTaxes() {
        return Taxes;
    }

    public void setTaxes(CartItemTax[] taxes) {
        Taxes = taxes;
    }

    public BigDecimal getTax() {
        return Tax;
    }

    public void setTax(BigDecimal tax) {
        Tax = tax;
    }


    public CartItemDiscount[] getDiscounts() {
        return Discounts;
    }

    public void setDiscounts(CartItemDiscount[] discounts) {
        Discounts = discounts;
    }

    public BigDecimal getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        PaymentAmount = paymentAmount;
    }
}
