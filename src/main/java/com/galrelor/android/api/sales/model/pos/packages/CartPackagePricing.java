/*
 * Mutable set of nine BigDecimal amounts for a cart package, covering asking, net, purchasing and
 * autopay prices, discounts and tax. Values are stored exactly as given, and no field is computed
 * from another or checked for sign, scale or null.
 */
package com.galrelor.android.api.sales.model.pos.packages;

import java.math.BigDecimal;

public class CartPackagePricing {
    /**
     * Each field starts as null until its setter runs, so callers doing arithmetic must check for
     * null first.
     */
    private BigDecimal AskingPrice;
    private BigDecimal Discount;
    private BigDecimal NetDiscount;
    private BigDecimal NetPrice;
    private BigDecimal PurchasingPrice;
    private BigDecimal Tax;
    private BigDecimal BaseAutopayPrice;
    private BigDecimal AutopayDiscount;
    private BigDecimal AutopayPrice;

    public BigDecimal getAskingPrice() {
        return AskingPrice;
    }

    public void setAskingPrice(BigDecimal AskingPrice) {
        this.AskingPrice = AskingPrice;
    }

    public BigDecimal getDiscount() {
        return Discount;
    }

    /**
     * This overload goes through BigDecimal.valueOf, which uses the double's shortest decimal
     * string, so 0.1 is stored as 0.1 rather than the long binary expansion that new
     * BigDecimal(0.1) would give.
     */
    public void setDiscount( double val ) { setDiscount(BigDecimal.valueOf(val)); }

    public void setDiscount(BigDecimal Discount) {
        this.Discount = Discount;
    }

    public BigDecimal getNetDiscount() {
        return NetDiscount;
    }

    public void setNetDiscount(BigDecimal NetDiscount) {
        this.NetDiscount = NetDiscount;
    }

    public BigDecimal getNetPrice() {
        return NetPrice;
    }

    public void setNetPrice(BigDecimal NetPrice) {
        this.NetPrice = NetPrice;
    }

    public BigDecimal getPurchasingPrice() {
        return PurchasingPrice;
    }

    public void setPurchasingPrice(BigDecimal PurchasingPrice) {
        this.PurchasingPrice = PurchasingPrice;
    }

    public BigDecimal getTax() {
        return Tax;
    }

    public void setTax(BigDecimal Tax) {
        this.Tax = Tax;
    }

    public BigDecimal getBaseAutopayPrice() {
        return BaseAutopayPrice;
    }

    public void setBaseAutopayPrice(BigDecimal BaseAutopayPrice) {
        this.BaseAutopayPrice = BaseAutopayPrice;
    }

    public BigDecimal getAutopayDiscount() {
        return AutopayDiscount;
    }

    public void setAutopayDiscount(BigDecimal AutopayDiscount) {
        this.AutopayDiscount = AutopayDiscount;
    }

    public BigDecimal getAutopayPrice() {
        return AutopayPrice;
    }

    public void setAutopayPrice(BigDecimal AutopayPrice) {
        this.AutopayPrice = AutopayPrice;
    }

}
