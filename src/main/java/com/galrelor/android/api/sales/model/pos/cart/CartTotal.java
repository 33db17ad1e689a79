/*
 * Carries the cart-wide totals: total, sub, net, discount, tax and the amount still remaining. All
 * six are BigDecimal values that are set and read as given. The class computes none of them from
 * the others, so whoever fills it in must keep them consistent.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import java.math.BigDecimal;

public class CartTotal {

    private BigDecimal Total;

    private BigDecimal Sub;

    private BigDecimal Net;

    private BigDecimal Discount;

    private BigDecimal Tax;

    /**
     * Stays null until set, rather than starting at zero.
     */
    private BigDecimal AmountRemaining;

    public BigDecimal getTotal() {
        return Total;
    }

    public void setTotal(BigDecimal total) {
        Total = total;
    }

    public BigDecimal getSub() {
        return Sub;
    }

    public void setSub(BigDecimal sub) {
        Sub = sub;
    }

    public BigDecimal getNet() {
        return Net;
    }

    public void setNet(BigDecimal net) {
        Net = net;
    }

    public BigDecimal getDiscount() {
        return Discount;
    }

    public void setDiscount(BigDecimal discount) {
        Discount = discount;
    }

    public BigDecimal getTax() {
        return Tax;
    }

    public void setTax(BigDecimal tax) {
        Tax = tax;
    }

    public BigDecimal getAmountRemaining() {
        return AmountRemaining;
    }

    public void setAmountRemaining(BigDecimal amountRemaining) {
        AmountRemaining = amountRemaining;
    }
}
