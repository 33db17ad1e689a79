/*
 * Holds a catalog feed id string and an integer expiry value as plain get/set pairs, and neither
 * value is checked or converted.
 */
package com.galrelor.android.api.sales.model.pos.packages;

public class CatalogFeedReference {
    private String CatalogFeedId;
    private int ExpiresIn;

    public String getCatalogFeedId() {
        return CatalogFeedId;
    }

    public void setCatalogFeedId(String CatalogFeedId) {
        this.CatalogFeedId = CatalogFeedId;
    }

    public int getExpiresIn() {
        return ExpiresIn;
    }

    public void setExpiresIn(int ExpiresIn) {
        this.ExpiresIn = ExpiresIn;
    }
}
