/*
 * Three discount value kinds and a lenient string lookup.
 */
package com.galrelor.android.api.sales.model.enums;

public enum CDiscountValueType {
    Percentage,
    Amount,
    None;

    /**
     * Matches names exactly and case-sensitively, so null or unknown text such as "percentage"
     * yields None.
     */
    public static CDiscountValueType fromString(String val) {
        if (val == null) {
            return None;
        }
        for (CDiscountValueType type : values()) {
            if (type.name().equals(val)) {
                return type;
            }
        }
        return None;
    }
}
