/*
 * Defines one search type, SCHEDULE_ITEM, as the int 0, tagged by a source-only Type annotation.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EScheduleItemPaymentSearchType {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Type {}

    public static @Type final int SCHEDULE_ITEM = 0;
}
