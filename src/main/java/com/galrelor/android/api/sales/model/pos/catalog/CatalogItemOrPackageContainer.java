/*
 * Holds a response entry that carries a catalog item or a catalog package; nothing here stops both
 * from being set or both from being null.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;

/**
 * This box for either a catalog item or catalog package.
 */
public class CatalogItemOrPackageContainer {
    private CatalogItem Item;
    private CatalogPackage Package;

    public CatalogItem getItem() {
        return Item;
    }

    public void setItem(CatalogItem item) {
        Item = item;
    }

    public CatalogPackage getPackage() {
        return Package;
    }

    public void setPackage(CatalogPackage aPackage) {
        Package = aPackage;
    }
}
