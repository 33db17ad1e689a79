/*
 * Holds one tax applied to catalog items: its percentage as a BigDecimal, its tax number and a
 * display label, each with a plain getter and setter.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import java.math.BigDecimal;

public class CatalogTaxItem {
    private BigDecimal Percentage;
    private int TaxNumber;
    private String Label;

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public BigDecimal getPercentage() {
        return Percentage;
    }

    public void setPercentage(BigDecimal percentage) {
        Percentage = percentage;
    }

    public int getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(int taxNumber) {
        TaxNumber = taxNumber;
    }
}
