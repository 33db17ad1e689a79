/*
 * Holds the two string keys MarketplaceMasterLocationId and PromotedInConnect as compile-time
 * constants, tagged by a Key annotation that is kept only in source.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CMonetizationTrackingTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String MARKETPLACE_MASTER_LOCATION_ID = "MarketplaceMasterLocationId";
    public static @Key final String PROMOTED_IN_CONNECT = "PromotedInConnect";
}
