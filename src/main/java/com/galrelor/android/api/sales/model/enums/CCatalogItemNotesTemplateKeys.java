/*
 * One key string, "Notes", with a Key @StringDef for lint checks.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CCatalogItemNotesTemplateKeys {
    public static final String NOTES = "Notes";

    @StringDef({NOTES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }

}
