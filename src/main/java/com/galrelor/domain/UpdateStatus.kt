/*
 * Maps text to an update state by key, removing spaces first, so "Upgrade Available" gives
 * UPGRADE_AVAILABLE; null or unmatched text gives UNKNOWN.
 */
package com.galrelor.domain

enum class UpdateStatus(val key: String) {
    CURRENT("Current"),
    UPGRADE_AVAILABLE("UpgradeAvailable"),
    RETIRED("Retired"),
    DEVELOPMENT("Development"),
    UNKNOWN("None");

    companion object {
        private val map = entries.associateBy(UpdateStatus::key)

        fun statusFromKey(statusString: String?): UpdateStatus {
            return map[statusString?.replace(" ", "")] ?: UNKNOWN
        }
    }
}
