/*
 * Holds six independent boolean flags, each with a plain getter and setter, named for kinds of
 * non-package catalog entries: tips, service pricing options, retail, uncategorized retail, gift
 * cards and account credits. BrowseConfig holds one instance of it.
 */
package com.galrelor.android.api.sales.model.pos.browse;

public class BrowsableCatalogItems {

    /**
     * A primitive boolean, so this flag and every other one here reads false until it is set,
     * never null.
     */
    private boolean Tips;

    public boolean isTips() {
        return Tips;
    }

    public void setTips(boolean tips) {
        Tips = tips;
    }

    private boolean ServicePricingOptions;

    public boolean isServicePricingOptions() {
        return ServicePricingOptions;
    }

    public void setServicePricingOptions(boolean servicePricingOptions) {
        ServicePricingOptions = servicePricingOptions;
    }

    private boolean Retail;

    public boolean isRetail() {
        return Retail;
    }

    public void setRetail(boolean retail) {
        Retail = retail;
    }

    /**
     * Separate from Retail. Nothing here links the two flags, so setting one leaves the other
     * unchanged.
     */
    private boolean RetailUncategorized;

    public boolean isRetailUncategorized() {
        return RetailUncategorized;
    }

    public void setRetailUncategorized(boolean retailUncategorized) {
        RetailUncategorized = retailUncategorized;
    }

    private boolean GiftCards;

    public boolean isGiftCards() {
        return GiftCards;
    }

    public void setGiftCards(boolean giftCards) {
        GiftCards = giftCards;
    }

    private boolean AccountCredits;

    public boolean isAccountCredits() {
        return AccountCredits;
    }

    public void setAccountCredits(boolean accountCredits) {
        AccountCredits = accountCredits;
    }
}
