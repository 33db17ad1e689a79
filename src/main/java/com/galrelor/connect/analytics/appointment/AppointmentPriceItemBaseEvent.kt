/*
 * Builds analytics metadata for one priced service row, adding its service details and rank to the
 * business data's map.
 */
package com.galrelor.connect.analytics.appointment

import com.galrelor.connect.adapters.AppointmentServiceListAdapter
import com.galrelor.connect.analytics.toMetadata
import com.galrelor.connect.analytics.viewpricing.BusinessBaseData

data class AppointmentPriceItemBaseEvent(
        val appointment: AppointmentServiceListAdapter.AppointmentServiceRowData?,
        val businessBaseData: BusinessBaseData,
        val rank: Int? = null
) {
    /**
     * Right-hand keys replace equal keys from businessBaseData; a null appointment or rank still
     * appears as a null value.
     */
    val metadata: Map<String, Any?> =
            businessBaseData.metadata +
                    mapOf("service" to appointment?.toMetadata(),
                            "rank" to rank
                    )
}
