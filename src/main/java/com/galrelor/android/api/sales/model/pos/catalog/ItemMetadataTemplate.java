/*
 * Groups metadata entries under a template id, name and type; ContractItemMetadataTemplate picks
 * the template typed "Contract" and wraps it. The metadata array is stored and returned by
 * reference, so changes to its entries reach every holder.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import java.io.Serializable;

public class ItemMetadataTemplate implements Serializable {
    private String Id; // Unique template Id.
    private String Name; // Item metadata template name.
    private String TemplateType; //  "Contract" for contract items.
    private ItemMetadata[] Metadata;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTemplateType() {
        return TemplateType;
    }

    public void setTemplateType(String templateType) {
        TemplateType = templateType;
    }

    public ItemMetadata[] getMetadata() {
        return Metadata;
    }

    public void setMetadata(ItemMetadata[] metadatas) {
        Metadata = metadatas;
    }
}
