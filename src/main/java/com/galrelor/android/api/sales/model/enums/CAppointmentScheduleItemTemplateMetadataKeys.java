/*
 * Twelve metadata key strings and a Key @StringDef listing them. Lint uses it to reject other
 * literals passed where @Key is required.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CAppointmentScheduleItemTemplateMetadataKeys {
    public static final String ADD_ON_APPOINTMENT_ID = "AddOnAppointmentId";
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

    /**
     * A new constant must be added to this list too, or lint flags its use. Eleven of these
     * values, all but ADD_ON_APPOINTMENT_ID, equal strings in CClassScheduleItemTemplateKeys.
     */
    @StringDef({ADD_ON_APPOINTMENT_ID, RESOURCE_ID, RESOURCE_NAME, SECOND_ASSISTANT_ID, SECOND_ASSISTANT_NAME, FIRST_ASSISTANT_ID,
            FIRST_ASSISTANT_NAME, STAFF_ID, STAFF_NAME, SESSION_TYPE_ID, REGISTRATION_NOTES, PREREQUISITE_TYPE_IDS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
