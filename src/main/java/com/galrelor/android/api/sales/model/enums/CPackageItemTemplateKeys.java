/*
 * Holds the string keys PackageItemId and PackageId as compile-time constants, grouped under a Key
 * annotation that the compiler discards.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CPackageItemTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String PACKAGE_ITEM_ID = "PackageItemId";
    public static @Key final String PACKAGE_ID = "PackageId";
}
