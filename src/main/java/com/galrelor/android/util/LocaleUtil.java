package com.galrelor.android.util;

import java.util.Locale;

/**
 * Locale helpers for the API's locale strings.
 */
public final class LocaleUtil {
    private LocaleUtil() { }

    /**
     * Reads a language tag in either "en-US" or "en_US" form; null or blank gives the default
     * locale.
     */
    public static Locale forLanguageTag(String tag) {
        if (tag == null || tag.trim().isEmpty()) {
            return Locale.getDefault();
        }
        return Locale.forLanguageTag(tag.trim().replace('_', '-'));
    }
}
