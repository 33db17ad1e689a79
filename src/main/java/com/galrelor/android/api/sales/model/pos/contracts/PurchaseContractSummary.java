/*
 * Carries one purchased contract's ids, name, purchase date, active flag and pricing breakdown as
 * a mutable holder with no validation in its setters.
 */
package com.galrelor.android.api.sales.model.pos.contracts;

public class PurchaseContractSummary {

    private int Id;
    /**
     * A long, unlike the int Id, so order numbers beyond the int range still fit.
     */
    private long OrderId;
    private String Name;
    /**
     * Kept as the raw string; no date parsing or format checking happens here.
     */
    private String PurchaseDate;
    private boolean Active;
    /**
     * Nested pricing object that stays null until set, so callers check it before reading amounts.
     */
    private PurchasedContractSummaryPricing Pricing;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPurchaseDate() {
        return PurchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        PurchaseDate = purchaseDate;
    }

    public boolean isActive() {
        return Active;
    }

    public void setActive(boolean active) {
        Active = active;
    }

    public PurchasedContractSummaryPricing getPricing() {
        return Pricing;
    }

    public void setPricing(PurchasedContractSummaryPricing pricing) {
        Pricing = pricing;
    }
}
