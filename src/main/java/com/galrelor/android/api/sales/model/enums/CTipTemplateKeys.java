package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Key marks these two tip keys for readers only and is dropped at compile time.
 */
public class CTipTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    /**
     * Amount for tip
     */
    public static @Key final String AMOUNT = "Amount";
    /**
     * Staff Id who will be assigned tips
     */
    public static @Key final String STAFF_RECIPIENT_ID = "StaffRecipientId";
}
