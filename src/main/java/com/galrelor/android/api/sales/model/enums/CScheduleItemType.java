/*
 * Names five schedule item kinds as String constants. Four of them, all but AddOn, form the start
 * of the ScheduleItem template type names in CMetadataTemplateType.
 */
package com.galrelor.android.api.sales.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CScheduleItemType {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Type {}

    public static @Type final String APPOINTMENT = "Appointment";
    public static @Type final String RESOURCE = "Resource";
    public static @Type final String ENROLLMENT = "Enrollment";
    public static @Type final String CLASS = "Class";
    public static @Type final String ADD_ON = "AddOn";
}
