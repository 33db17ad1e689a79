/*
 * Builds a capacity text such as "N available, M booked" from quantity plurals. It returns null
 * for a null class or a capacity that is not above zero.
 */
package com.galrelor.connect.utils

import android.content.Context
import com.galrelor.connect.R
import com.galrelor.domain.ClassTypeObject

object ClassCapacityUtils {
    @JvmStatic
    fun buildCapacitySummaryText(context: Context, classTypeObject: ClassTypeObject?): String? {
        if (classTypeObject == null) {
            return null
        }

        val capacity = if (classTypeObject.capacity > 0) {
            classTypeObject.capacity
        } else {
            // without a known capacity, nothing is shown
            return null
        }

        val numberRegistered = classTypeObject.numberRegistered.coerceAtLeast(0)
        // With capacity 10 and 12 registered, this gives 0 rather than -2. A negative registered
        // count is first clamped to 0.
        val numberOfAvailableSpots = (capacity - numberRegistered).coerceAtLeast(0)

        return String.format(
            "%s, %s",
            context.resources.getQuantityString(
                R.plurals.spaces_available_text, numberOfAvailableSpots, numberOfAvailableSpots
            ),
            context.resources.getQuantityString(
                R.plurals.spaces_booked_text, numberRegistered, numberRegistered
            )
        )
    }
}
