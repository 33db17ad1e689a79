/*
 * Groups the browse settings in one object: a default mode string plus references to the item
 * flags, the package flags and the display labels in BrowseLanguage. It has no logic of its own.
 * Each getter returns exactly what its setter stored, so any part that was never set comes back
 * null.
 */
package com.galrelor.android.api.sales.model.pos.browse;

public class BrowseConfig {

    /**
     * A free-form string. No value is checked or restricted here.
     */
    private String DefaultBrowseMode;

    public String getDefaultBrowseMode() {
        return DefaultBrowseMode;
    }

    public void setDefaultBrowseMode(String defaultBrowseMode) {
        DefaultBrowseMode = defaultBrowseMode;
    }

    private BrowsableCatalogItems BrowsableCatalogItems;

    public BrowsableCatalogItems getBrowsableCatalogItems() {
        return BrowsableCatalogItems;
    }

    public void setBrowsableCatalogItems(BrowsableCatalogItems browsableCatalogItems) {
        BrowsableCatalogItems = browsableCatalogItems;
    }

    private BrowsableCatalogPackages BrowsableCatalogPackages;

    public BrowsableCatalogPackages getBrowsableCatalogPackages() {
        return BrowsableCatalogPackages;
    }

    public void setBrowsableCatalogPackages(BrowsableCatalogPackages browsableCatalogPackages) {
        BrowsableCatalogPackages = browsableCatalogPackages;
    }

    private BrowseLanguage BrowseLanguage;

    public BrowseLanguage getBrowseLanguage() {
        return BrowseLanguage;
    }

    public void setBrowseLanguage(BrowseLanguage browseLanguage) {
        BrowseLanguage = browseLanguage;
    }
}
