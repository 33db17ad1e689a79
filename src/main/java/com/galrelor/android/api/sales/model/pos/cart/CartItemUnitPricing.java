/*
 * Holds the same price, tax, discount and payment figures as CartItemPricing, but without the
 * asking-price-edited flag or a further nested level; CartItemPricing refers to one instance of
 * it. Values are kept as given, and no arithmetic ties the net price, tax, discounts and payment
 * amount together.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import java.math.BigDecimal;

public class CartItemUnitPricing {

    private BigDecimal AskingPrice;

    private BigDecimal NetPrice;

    /**
     * The array is kept by reference, so a null array and an empty array stay distinct.
     */
    private CartItemTax[] Taxes;

    private BigDecimal Tax;

    private CartItemDiscount[] Discounts;

    private BigDecimal PaymentAmount;

    public BigDecimal getAskingPrice() {
        return AskingPrice;
    }

    public void setAskingPrice(BigDecimal askingPrice) {
        AskingPrice = askingPrice;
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
