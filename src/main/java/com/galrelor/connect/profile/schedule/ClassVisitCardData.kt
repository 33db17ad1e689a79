/*
 * Wraps a visit with a mutable isPASEdit flag, which onPASButtonClicked forwards to click
 * tracking.
 */
package com.galrelor.connect.profile.schedule

import com.galrelor.domain.connv1.Visit

data class ClassVisitCardData(
    val visit: Visit,
    var isPASEdit: Boolean = false,
)
