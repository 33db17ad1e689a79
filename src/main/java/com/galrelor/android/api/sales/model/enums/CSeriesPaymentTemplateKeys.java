/*
 * Holds one string key, SeriesPaymentId, as a compile-time constant tagged by a source-only Key
 * annotation.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CSeriesPaymentTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String SERIES_PAYMENT_ID = "SeriesPaymentId";
}
