/*
 * Holds eight rule key strings, such as Expiry, Min, Max, Required and Visible, as compile-time
 * constants that the compiler copies into any code that reads them.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CMetadataRuleKeys {
    /**
     * The annotation is kept only in source, so nothing can read it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String EXPIRY = "Expiry";
    public static @Key final String SET = "Set";
    public static @Key final String VALUES = "Values";
    public static @Key final String EDITABLE = "Editable";
    public static @Key final String REQUIRED = "Required";
    public static @Key final String MIN = "Min";
    public static @Key final String MAX = "Max";
    public static @Key final String VISIBLE = "Visible";
}
