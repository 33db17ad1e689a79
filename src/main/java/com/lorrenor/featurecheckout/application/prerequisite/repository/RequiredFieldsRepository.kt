/*
 * Declares suspending lookups for a site's liability release and for signing the waiver at a
 * studio location.
 */
package com.lorrenor.featurecheckout.application.prerequisite.repository

import com.galrelor.commondomain.StudioLocation
import com.galrelor.prerequisite.LiabilityRelease

interface RequiredFieldsRepository {
    /**
     * The result is nullable, so callers must handle an absent release.
     */
    suspend fun getLiabilityRelease(
        siteId: Int,
        inventorySource: String
    ): LiabilityRelease?
    suspend fun signLiabilityWavier(studioLocation: StudioLocation): Boolean
}
