/*
 * Staff choices for an appointment, each paired with a lowercase label.
 */
package com.galrelor.connect.activities.workflow.viewmodels

enum class AppointmentStaffType(val eventingValue: String) {
    ANY("any"),
    ANY_MALE("any male"),
    ANY_FEMALE("any female"),
    SPECIFIC("specific")
}
