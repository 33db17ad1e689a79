/*
 * Pairs a class object with a class status for a booking action.
 */
package com.galrelor.domain.user.action

import com.galrelor.domain.ClassTypeObject

data class ClassBookingAction(
    val classStatus: ClassTypeObject.ClassStatus,
    val classObject: ClassTypeObject
)
