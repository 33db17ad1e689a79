/*
 * Holds the string keys Notes and DefaultNotesLabel as compile-time constants, grouped under a Key
 * annotation that is kept only in source.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CPaymentNotesTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String NOTES = "Notes";
    public static @Key final String DEFAULT_NOTES_LABEL = "DefaultNotesLabel";
}
