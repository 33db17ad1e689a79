/*
 * Holds four string keys, Online, Retail, Edited and Taxes, as compile-time constants. Retail and
 * Taxes are also template type names in CMetadataTemplateType.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CPricingTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String ONLINE = "Online";
    public static @Key final String RETAIL = "Retail";
    public static @Key final String EDITED = "Edited";
    public static @Key final String TAXES = "Taxes";

}
