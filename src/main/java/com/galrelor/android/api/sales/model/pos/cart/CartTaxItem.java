/*
 * Wraps a catalog tax item together with a string id and an array of link strings. The accessors
 * pass every value through unchanged, and the Links array is shared by reference with callers.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogTaxItem;

@SuppressWarnings("unused")
public class CartTaxItem {

    private CatalogTaxItem CatalogTaxItem;

    private String Id;

    private String[] Links;

    public CatalogTaxItem getCatalogTaxItem() {
        return CatalogTaxItem;
    }

    public void setCatalogTaxItem(CatalogTaxItem catalogTaxItem) {
        CatalogTaxItem = catalogTaxItem;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String[] getLinks() {
        return Links;
    }

    public void setLinks(String[] links) {
        Links = links;
    }
}
