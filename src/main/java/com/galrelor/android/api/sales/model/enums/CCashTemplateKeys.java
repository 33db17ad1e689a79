/*
 * Two cash template key strings and a Key @StringDef restricting annotated Strings to them during
 * lint.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CCashTemplateKeys {
    public static final String AMOUNT_TENDERED = "AmountTendered";
    public static final String CHANGE_DUE = "ChangeDue";

    @StringDef({AMOUNT_TENDERED, CHANGE_DUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }

}
