/*
 * Holds two BigDecimal amounts for a purchased contract, an order payment and an autopay figure,
 * with plain accessors; either stays null until set.
 */
package com.galrelor.android.api.sales.model.pos.contracts;

import java.math.BigDecimal;

public class PurchasedContractSummaryPricing {
    private BigDecimal OrderPaymentAmount;
    private BigDecimal Autopay;

    public BigDecimal getOrderPaymentAmount() {
        return OrderPaymentAmount;
    }

    public void setOrderPaymentAmount(BigDecimal orderPaymentAmount) {
        OrderPaymentAmount = orderPaymentAmount;
    }

    public BigDecimal getAutopay() {
        return Autopay;
    }

    public void setAutopay(BigDecimal autopay) {
        Autopay = autopay;
    }
}
