/*
 * Groups option entries under a metadata type string; each ItemOptionItem carries a name, a value
 * and a map of extra string properties.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import java.io.Serializable;

public class ItemOption implements Serializable{
    private String MetadataType;
    private ItemOptionItem[] Items;

    public String getMetadataType() {
        return MetadataType;
    }

    public void setMetadataType(String metadataType) {
        MetadataType = metadataType;
    }

    public ItemOptionItem[] getItems() {
        return Items;
    }

    public void setItems(ItemOptionItem[] items) {
        Items = items;
    }
}
