/*
 * Holds seven label strings for the top-level browse categories (services, contracts, packages,
 * products, gift cards, account payments and tips), reached through
 * BrowseLanguage.getSurfaceCategories(). Values are stored and returned unchanged, with no
 * defaults, so any label that is not set is null.
 */
package com.galrelor.android.api.sales.model.pos.browse;

public class BrowseLanguageSurfaceCategories {

    private String Services;

    public String getServices() {
        return Services;
    }

    public void setServices(String services) {
        Services = services;
    }

    private String Contracts;

    public String getContracts() {
        return Contracts;
    }

    public void setContracts(String contracts) {
        Contracts = contracts;
    }

    private String Packages;

    public String getPackages() {
        return Packages;
    }

    public void setPackages(String packages) {
        Packages = packages;
    }

    private String Products;

    public String getProducts() {
        return Products;
    }

    public void setProducts(String products) {
        Products = products;
    }

    /**
     * A string label, distinct from the boolean GiftCards flag in BrowsableCatalogItems that
     * shares its name.
     */
    private String GiftCards;

    public String getGiftCards() {
        return GiftCards;
    }

    public void setGiftCards(String giftCards) {
        GiftCards = giftCards;
    }

    private String AccountPayments;

    public String getAccountPayments() {
        return AccountPayments;
    }

    public void setAccountPayments(String accountPayments) {
        AccountPayments = accountPayments;
    }

    /**
     * Also text, whereas BrowsableCatalogItems.Tips is a boolean.
     */
    private String Tips;

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }
}
