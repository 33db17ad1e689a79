/*
 * ORMLite-persisted record of one external item's sync status and sync time for a third-party
 * provider, plus the string constants those fields take.
 */
package com.galrelor.domain.dataModels

import com.j256.ormlite.field.DatabaseField

class SyncItem(
    @field:DatabaseField(generatedId = true)
    var id: Long = 0,

    @field:DatabaseField(uniqueCombo = true)
    var externalId: String? = null,

    @field:DatabaseField(uniqueCombo = true)
    var thirdPartyProvider: String? = null,

    @field:DatabaseField
    @SyncStatus
    var syncStatus: String? = null,

    @field:DatabaseField
    var syncTime: Long? = null
) {
    companion object {
        const val EXTERNAL_ID_COLUMN_NAME = "externalId"
        const val THIRD_PARTY_PROVIDER_COLUMN_NAME = "thirdPartyProvider"
    }
}

const val PENDING = "Pending"
const val SYNCED = "Synced"
const val RETRY = "Retry"
const val IGNORE = "Ignore"

const val STRAVA = "Strava"
