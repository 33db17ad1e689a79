/*
 * Source-only lint annotation restricting a String to the four sync-status constants.
 */
package com.galrelor.domain.dataModels

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    PENDING,
    SYNCED,
    RETRY,
    IGNORE
)
annotation class SyncStatus
