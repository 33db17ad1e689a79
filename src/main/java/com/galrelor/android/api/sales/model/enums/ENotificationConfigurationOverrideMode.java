/*
 * Numbers three override modes as ints: 0 default, 1 send, 2 do not send. Java allows the Type
 * annotation to be declared after these uses.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ENotificationConfigurationOverrideMode {
    public static @Type final int DEFAULT = 0;
    public static @Type final int SEND = 1;
    public static @Type final int DO_NOT_SEND = 2;

    @Retention(RetentionPolicy.SOURCE)
    public static @interface Type {}
}
