/*
 * Wraps a catalog discount together with an id and an array of link strings, and defines value
 * equality over all three fields.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogDiscountItem;

import java.util.Arrays;

public class CartDiscountItem {

    private CatalogDiscountItem CatalogDiscountItem;

    public CatalogDiscountItem getCatalogDiscountItem() {
        return CatalogDiscountItem;
    }

    public void setCatalogDiscountItem(CatalogDiscountItem catalogDiscountItem) {
        CatalogDiscountItem = catalogDiscountItem;
    }

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    private String[] Links;

    public String[] getLinks() {
        return Links;
    }

    public void setLinks(String[] links) {
        Links = links;
    }

    /**
     * Equal only for the same concrete class with equal catalog discounts, equal ids (two nulls
     * match) and Links that are equal element by element through Arrays.equals. So two distinct
     * arrays holding the same strings still match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CartDiscountItem that = (CartDiscountItem) o;

        if (CatalogDiscountItem != null ? !CatalogDiscountItem.equals(that.CatalogDiscountItem) : that.CatalogDiscountItem != null)
            return false;
        if (Id != null ? !Id.equals(that.Id) : that.Id != null) return false;
        return Arrays.equals(Links, that.Links);
    }

    /**
     * Combines the same three fields with the factor 31, so objects that are equal under equals
     * get the same hash. A null part adds 0, and Arrays.hashCode hashes Links by content.
     */
    @Override
    public int hashCode() {
        int result = CatalogDiscountItem != null ? CatalogDiscountItem.hashCode() : 0;
        result = 31 * result + (Id != null ? Id.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(Links);
        return result;
    }
}
