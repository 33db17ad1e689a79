/*
 * Holds three string keys, TerminalId, DeviceId and SerialNumber, as compile-time constants,
 * tagged by a Key annotation that is kept only in source.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CPoyntTerminalTemplateKeys {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Key {}

    public static @Key final String TERMINAL_ID = "TerminalId";
    public static @Key final String DEVICE_ID = "DeviceId";
    public static @Key final String SERIAL_NUMBER = "SerialNumber";
}
