/*
 * Names a filter and whether it is applied, for analytics.
 */
package com.galrelor.connect.analytics.classes

interface FilterTracker {
    val isApplied: Boolean

    val name: String

    companion object {
        /**
         * invoke lets callers write FilterTracker(name, applied), and JvmStatic exposes it to Java
         * as a static method.
         */
        @JvmStatic
        operator fun invoke(name: String, isApplied: Boolean): FilterTracker {
            return object : FilterTracker {
                override val isApplied = isApplied
                override val name = name
            }
        }
    }
}
