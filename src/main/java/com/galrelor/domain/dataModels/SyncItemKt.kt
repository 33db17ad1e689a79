@file:JvmName("SyncItemKt")

package com.galrelor.domain.dataModels

/**
 * These strings are persisted, so renaming any value orphans existing stored rows.
 */
const val PENDING = "Pending"
const val SYNCED = "Synced"
const val RETRY = "Retry"
const val IGNORE = "Ignore"

const val STRAVA = "Strava"
