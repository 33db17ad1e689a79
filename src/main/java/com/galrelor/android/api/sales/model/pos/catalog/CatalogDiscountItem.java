/*
 * Represents a catalog discount as a type string plus a string-to-string property map, and offers
 * three typed views over keys in that map: ValueType, DiscountValueType and DiscountValue. The
 * getters read those keys, turning the two type keys into CDiscountValueType values, and the
 * setters write them back into the same map, so the map is the only store for these values.
 * Equality and hashing use the type string and the whole map together.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import com.galrelor.android.api.sales.model.enums.CDiscountValueType;

import java.util.Map;

@SuppressWarnings("unused")
public class CatalogDiscountItem {

    private String DiscountType;

    private Map<String, String> Properties;

    public String getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(String discountType) {
        DiscountType = discountType;
    }

    public Map<String, String> getProperties() {
        return Properties;
    }

    public void setProperties(Map<String, String> properties) {
        Properties = properties;
    }

    /**
     * With no map, this returns None. With a map that lacks the ValueType key, it passes null to
     * CDiscountValueType.fromString, and that method's handling decides the result.
     */
    public CDiscountValueType getValueType() {
        if (Properties != null) {
            return CDiscountValueType.fromString(Properties.get("ValueType"));
        } else {
            return CDiscountValueType.None;
        }
    }

    /**
     * Does nothing while Properties is null, so the value is dropped until a map is set. The
     * enum's toString form is what gets stored.
     */
    public void setValueType(CDiscountValueType cDiscountValueType) {
        if (Properties != null) {
            Properties.put("ValueType", cDiscountValueType.toString());
        }
    }

    public CDiscountValueType getDiscountValueType() {
        if (Properties != null) {
            return CDiscountValueType.fromString(Properties.get("DiscountValueType"));
        } else {
            return CDiscountValueType.None;
        }
    }

    public void setDiscountValueType(CDiscountValueType cDiscountValueType) {
        if (Properties != null) {
            Properties.put("DiscountValueType", cDiscountValueType.toString());
        }
    }

    /**
     * Returns the raw string, or null when there is no map or no such key.
     */
    public String getDiscountValue() {
        if (Properties != null) {
            return Properties.get("DiscountValue");
        } else {
            return null;
        }
    }

    public void setDiscountValue(String value) {
        if (Properties != null) {
            Properties.put("DiscountValue", value);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CatalogDiscountItem that = (CatalogDiscountItem) o;

        if (DiscountType != null ? !DiscountType.equals(that.DiscountType) : that.DiscountType != null)
            return false;
        return Properties != null ? Properties.equals(that.Properties) : that.Properties == null;
    }

    /**
     * Combines the same two fields that equals compares, so equal items share a hash code. Writing
     * through the property setters changes the map, which also changes the hash.
     */
    @Override
    public int hashCode() {
        int result = DiscountType != null ? DiscountType.hashCode() : 0;
        result = 31 * result + (Properties != null ? Properties.hashCode() : 0);
        return result;
    }
}
