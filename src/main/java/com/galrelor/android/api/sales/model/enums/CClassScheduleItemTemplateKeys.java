/*
 * Twenty-five class schedule key strings, all listed in one lint-only @StringDef. The annotation
 * is named Type rather than Key, so annotated parameters use @Type.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CClassScheduleItemTemplateKeys {
    /**
     * Each value is the constant name in PascalCase without underscores. For example, MAX_CAPACITY
     * is "MaxCapacity" and IS_FREE_TO_ENROLL is "IsFreeToEnroll".
     */
    public static final String DESCRIPTION_ID = "DescriptionId";
    public static final String MAX_CAPACITY = "MaxCapacity";
    public static final String ONLINE_CAPACITY = "OnlineCapacity";
    public static final String TOTAL_CONSUMERS_REGISTERED_FOR_SERVICE = "TotalConsumersRegisteredForService";
    public static final String ONLINE_CONSUMERS_REGISTERED_FOR_SERVICE = "OnlineConsumersRegisteredForService";
    public static final String MAXIMUM_AGE_RESTRICTION = "MaximumAgeRestriction";
    public static final String MINIMUM_AGE_RESTRICTION = "MinimumAgeRestriction";
    public static final String SCHEDULE_ID = "ScheduleId";
    /**
     * RESOURCE_ID through PREREQUISITE_TYPE_IDS hold the same eleven strings as
     * CAppointmentScheduleItemTemplateMetadataKeys, so a value from either class passes both
     * annotations.
     */
    public static final String RESOURCE_ID = "ResourceId";
    public static final String RESOURCE_NAME = "ResourceName";
    public static final String SECOND_ASSISTANT_ID = "SecondAssistantId";
    public static final String SECOND_ASSISTANT_NAME = "SecondAssistantName";
    public static final String FIRST_ASSISTANT_ID = "FirstAssistantId";
    public static final String FIRST_ASSISTANT_NAME = "FirstAssistantName";
    public static final String STAFF_ID = "StaffId";
    public static final String STAFF_NAME = "StaffName";
    public static final String SESSION_TYPE_ID = "SessionTypeId";
    public static final String REGISTRATION_NOTES = "RegistrationNotes";
    public static final String PREREQUISITE_TYPE_IDS = "PrerequisiteTypeIds";
    public static final String DAYS_PRIOR_TO_SERVICE_BOOKING_WINDOW_OPENS = "DaysPriorToServiceBookingWindowOpens";
    public static final String PAYSCALE_ID = "PayscaleId";
    public static final String IS_FREE_TO_ENROLL = "IsFreeToEnroll";
    public static final String ALLOW_CONSUMER_CANCELLATIONS = "AllowConsumerCancellations";
    public static final String MINUTES_PRIOR_TO_SERVICE_BOOKING_WINDOW_CLOSES = "MinutesPriorToServiceBookingWindowCloses";
    public static final String MINUTES_PRIOR_TO_SERVICE_EARLY_CANCELLATION_WINDOW_CLOSES = "MinutesPriorToServiceEarlyCancellationWindowCloses";


    @StringDef({DESCRIPTION_ID, MAX_CAPACITY, ONLINE_CAPACITY, TOTAL_CONSUMERS_REGISTERED_FOR_SERVICE, ONLINE_CONSUMERS_REGISTERED_FOR_SERVICE,
            MAXIMUM_AGE_RESTRICTION, MINIMUM_AGE_RESTRICTION, SCHEDULE_ID, RESOURCE_ID, RESOURCE_NAME, SECOND_ASSISTANT_ID, SECOND_ASSISTANT_NAME,
            FIRST_ASSISTANT_ID, FIRST_ASSISTANT_NAME, STAFF_ID, STAFF_NAME, SESSION_TYPE_ID, REGISTRATION_NOTES, PREREQUISITE_TYPE_IDS,
            DAYS_PRIOR_TO_SERVICE_BOOKING_WINDOW_OPENS, PAYSCALE_ID, IS_FREE_TO_ENROLL, ALLOW_CONSUMER_CANCELLATIONS,
            MINUTES_PRIOR_TO_SERVICE_BOOKING_WINDOW_CLOSES, MINUTES_PRIOR_TO_SERVICE_EARLY_CANCELLATION_WINDOW_CLOSES})

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
