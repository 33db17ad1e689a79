/*
 * Holds the inputs for applying a catalog discount item to a set of cart item ids. Both are plain
 * fields behind getters and setters, which store what they receive with no check for null or empty
 * arrays.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogDiscountItem;

public class AddDiscountItemRequest
{
    private String[] CartItemIds;
    private CatalogDiscountItem CatalogDiscountItem;

    public String[] getCartItemIds()
    {
        return CartItemIds;
    }

    public void setCartItemIds(String[] cartItemIds)
    {
        CartItemIds = cartItemIds;
    }

    public CatalogDiscountItem getCatalogDiscountItem()
    {
        return CatalogDiscountItem;
    }

    public void setCatalogDiscountItem(CatalogDiscountItem catalogDiscountItem)
    {
        CatalogDiscountItem = catalogDiscountItem;
    }
}
