/*
 * An immutable value that pairs a variation id with a cmabUuid. toString, equals and hashCode all
 * use both fields.
 */
package com.optimizely.ab.cmab.service;

import java.util.Objects;

public class CmabDecision {
    private final String variationId;
    private final String cmabUuid;

    public CmabDecision(String variationId, String cmabUuid) {
        this.variationId = variationId;
        this.cmabUuid = cmabUuid;
    }

    public String getVariationId() { return variationId; }

    public String getCmabUuid() { return cmabUuid; }

    @Override
    public String toString() {
        return "CmabDecision{" +
                "variationId='" + variationId + '\'' +
                ", cmabUuid='" + cmabUuid + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain CmabDecision.
        if (o == null || getClass() != o.getClass()) return false;
        CmabDecision that = (CmabDecision) o;
        // Objects.equals treats two null fields as equal, so two decisions whose fields are all
        // null are equal.
        return Objects.equals(variationId, that.variationId) &&
                Objects.equals(cmabUuid, that.cmabUuid);
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal decisions give equal hash codes.
        return Objects.hash(variationId, cmabUuid);
    }
}
