/*
 * Orders catalog items by sale price, cheapest first, leaving ties and any other special cases to
 * Utils.compare.
 */
package com.galrelor.connect.utils.comparators;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.connect.utils.Utils;

import java.util.Comparator;

/**
 * Sorts CatalogItems by lowest price to highest price
 */
public class CatalogItemLowestPriceComparator implements Comparator<CatalogItem> {
    @Override
    public int compare(CatalogItem lhs, CatalogItem rhs) {
        return Utils.compare(lhs.getSalePrice(), rhs.getSalePrice());
    }
}
