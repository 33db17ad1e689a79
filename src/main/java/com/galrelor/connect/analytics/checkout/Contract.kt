/*
 * Carries a contract's id and name for checkout events; the tracker passes -1 and an empty name
 * when no package is known.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.filterNullValues

data class Contract(
    val id: Int = -1,
    val name: String = "",
) {
    val metadata = mapOf(
        "id" to id,
        "name" to name,
    ).filterNullValues()
}
