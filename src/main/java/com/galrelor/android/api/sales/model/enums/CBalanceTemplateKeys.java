/*
 * Three balance template key strings with a source-only Key @StringDef that lint enforces on
 * annotated Strings.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CBalanceTemplateKeys {
    public static final String BALANCE = "Balance";
    public static final String TYPE = "Type";
    public static final String LAST_UPDATED = "LastUpdated";

    @StringDef({BALANCE, TYPE, LAST_UPDATED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
