/*
 * Enumerates five service category kinds and parses text into one of them by name.
 */
package com.galrelor.android.api.sales.model.enums;

public enum CServiceCategoryType {
    Class,
    Appointment,
    Enrollment,
    Arrival,
    Resource;

    public static CServiceCategoryType fromKey(String key) {
        // strip surrounding quotes before matching
        key = key != null ? key.replaceAll("^\"|\"$", "") : key;
        // The name match ignores case, so "appointment" in quotes yields Appointment. Null or
        // unmatched text falls through to null.
        for (CServiceCategoryType type : values()) {
            if (type.name().equalsIgnoreCase(key)) {
                return type;
            }
        }
        return null;
    }
}
