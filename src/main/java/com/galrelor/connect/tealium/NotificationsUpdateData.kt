/*
 * Bundles a consumer id, a marketing opt-in type and an opt-in value as data fields.
 */
package com.galrelor.connect.tealium

class NotificationsUpdateData(
    consumerId: ConsumerId? = null,
    optInValue: OptInValue
) : DataFieldsMapping() {
    init {
        // consumerId stays in the list even when null, so the list always has three entries.
        dataFields = (listOf(consumerId, OptInType(), optInValue))
    }
}
