/*
 * Mutable holder for three BigDecimal package prices: autopay, base and discount. Each stays null
 * until set, and no price is computed from or checked against the others.
 */
package com.galrelor.android.api.sales.model.pos.packages;

import java.math.BigDecimal;

public class CatalogPackagePricing {
    private BigDecimal AutopayPrice;
    private BigDecimal BasePrice;
    private BigDecimal DiscountPrice;

    public BigDecimal getAutopayPrice() {
        return AutopayPrice;
    }

    public void setAutopayPrice(BigDecimal AutopayPrice) {
        this.AutopayPrice = AutopayPrice;
    }

    public BigDecimal getBasePrice() {
        return BasePrice;
    }

    public void setBasePrice(BigDecimal BasePrice) {
        this.BasePrice = BasePrice;
    }

    public BigDecimal getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(BigDecimal DiscountPrice) {
        this.DiscountPrice = DiscountPrice;
    }
}
