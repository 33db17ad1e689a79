/*
 * Holds one string key, RoomName, as a compile-time constant tagged by a Key annotation that is
 * kept only in source.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CRoomChargePaymentTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String ROOM_NAME = "RoomName";
}
