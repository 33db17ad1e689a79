/*
 * Maps free-text program names onto fixed kinds, using OTHER for null or unmatched input, and
 * gives each constant a display name.
 */
package com.galrelor.android.util.api.model;

import java.util.Locale;

public enum  ProgramType {
    OTHER,
    CLASS,
    APPOINTMENT,
    ENROLLMENT,
    ARRIVAL;

    public static ProgramType fromString(String programName) {
        try {
            // Trimming and Locale.US upper-casing make " arrival " yield ARRIVAL.
            return ProgramType.valueOf(programName.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException | NullPointerException e) {
            return OTHER;
        }
    }

    private final String name = toString().substring(0, 1).toUpperCase(Locale.US)
            + toString().substring(1).toLowerCase(Locale.US);

    public String getName() {
        return name;
    }
}
