package com.galrelor.domain

import com.galrelor.connect.activities.viewmodels.AbstractTourViewModel.UpdateRequirement

/**
 * Works out from the published versions whether the running version must or may be updated.
 */
object AppVersionManager {

    /**
     * The running version's own entry decides: retired requires an update, upgrade-available
     * offers one. Without an entry, a retired version at or above the running one requires an
     * update and an upgrade-available one at or above it offers one. No list means no update.
     */
    @JvmStatic
    fun analyzeUpdateRequirement(versions: List<AppVersion>?, currentVersionName: String): UpdateRequirement {
        if (versions.isNullOrEmpty()) return UpdateRequirement.NONE
        val current = Version(currentVersionName)
        val known = versions.filter { it.version != null }
        known.firstOrNull { Version(it.version!!).compareTo(current) == 0 }?.let {
            return when (it.updateStatus) {
                UpdateStatus.RETIRED -> UpdateRequirement.REQUIRED
                UpdateStatus.UPGRADE_AVAILABLE -> UpdateRequirement.OPTIONAL
                else -> UpdateRequirement.NONE
            }
        }
        if (known.any { it.updateStatus == UpdateStatus.RETIRED && Version(it.version!!) >= current }) {
            return UpdateRequirement.REQUIRED
        }
        if (known.any { it.updateStatus == UpdateStatus.UPGRADE_AVAILABLE && Version(it.version!!) >= current }) {
            return UpdateRequirement.OPTIONAL
        }
        return UpdateRequirement.NONE
    }
}
