/*
 * Links an item to another entity through a link type string and the referenced entity's
 * identifier, with plain accessors and Java serialization support.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import java.io.Serializable;

public class ItemLink implements Serializable {
    private String LinkType;
    private String ReferenceId; // Identifier of link entity.

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String linkType) {
        LinkType = linkType;
    }

    public String getReferenceId() {
        return ReferenceId;
    }

    public void setReferenceId(String referenceId) {
        ReferenceId = referenceId;
    }
}
