/*
 * Holds four source type strings, Connect, None, Subscriber and Default, as compile-time
 * constants, tagged by a Key annotation that is discarded at compile time.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CSecurePaymentSourceType {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String CONNECT = "Connect";
    public static @Key final String NONE = "None";
    public static @Key final String SUBSCRIBER = "Subscriber";
    public static @Key final String DEFAULT = "Default";
}
