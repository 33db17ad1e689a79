/*
 * Wraps a single catalog item under the name PurchaseItem, with a getter and setter and no other
 * state.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;

public class FeedUpdate
{
    private CatalogItem PurchaseItem;

    public CatalogItem getPurchaseItem() {
        return PurchaseItem;
    }

    public void setPurchaseItem(CatalogItem purchaseItem) {
        PurchaseItem = purchaseItem;
    }
}
