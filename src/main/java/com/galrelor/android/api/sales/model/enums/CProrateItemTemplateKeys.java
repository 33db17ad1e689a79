/*
 * Holds one string key, ParentCartItemId, as a compile-time constant tagged by a source-only Key
 * annotation.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CProrateItemTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String PARENT_CART_ITEM_ID = "ParentCartItemId";
}
