/*
 * Turns callback-based liability release API calls into suspend functions for checkout. Fetching
 * goes through awaitCallbackResponse, then through the public mapping overload, which builds a
 * LiabilityRelease from the response's data attributes. Any exception thrown while awaiting or
 * mapping is sent to the error tracker and becomes null. Signing wraps the data source's post in a
 * cancellable coroutine and resumes it with true on success or false on error.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.lorrenor.featurecheckout.application.prerequisite.repository.RequiredFieldsRepository
import com.galrelor.commondomain.StudioLocation
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.LiabilityReleaseResponse
import com.galrelor.error.newMBException
import com.galrelor.prerequisite.LiabilityRelease
import kotlinx.coroutines.suspendCancellableCoroutine
import javax.inject.Inject
import kotlin.coroutines.resume

class RequiredFieldRepository @Inject constructor(
    private val checkoutErrorTracker: CheckoutErrorTracker,
    private val swamiApiDataSource: SwamiApiDataSource,
) : RequiredFieldsRepository {
    companion object {
        /**
         * Passed as the tag list to newMBException, so tracked failures can be traced back to the
         * liability release fetch.
         */
        private const val TAG_GET_LIABILITY_RELEASE = "getLiabilityRelease"
    }

    override suspend fun getLiabilityRelease(siteId: Int, inventorySource: String): LiabilityRelease? = try {
        awaitCallbackResponse<LiabilityReleaseResponse> { onSuccess, onError ->
            SwamisAPI.getInstance().getLiabilityRelease(siteId, inventorySource, onSuccess, onError)
        }.let { getLiabilityRelease(it) }
    } catch (e: Exception) {
        checkoutErrorTracker.track(
            newMBException(listOf(TAG_GET_LIABILITY_RELEASE), e.message, e)
        )
        // Null is also what the mapper returns for a response without attributes, so callers can't
        // tell a tracked failure from an empty release.
        null
    }

    override suspend fun signLiabilityWavier(studioLocation: StudioLocation): Boolean = suspendCancellableCoroutine { continuation ->
        swamiApiDataSource.postLiabilityRelease(
            InventoryRefJsonModel(
                mb_site_id = studioLocation.identifiers.siteId,
                mb_location_id = studioLocation.identifiers.siteLocationId,
                mb_master_location_id = studioLocation.identifiers.id
            ), "MB", {
            // Only the success path clears the ignore-liability preference, and it does so before
            // resuming with true; on failure the preference stays as it was.
            SharedPreferencesUtils.setIgnoreLiability(false)
            continuation.resume(true)
        }, {
                // The error callback resumes with false instead of throwing, so the caller always
                // gets a Boolean from this path.
                continuation.resume(false)
            })
    }

    fun getLiabilityRelease(liabilityRelease: LiabilityReleaseResponse?): LiabilityRelease? {
        // If data or attributes is null, the let block is skipped and the method falls through to
        // return null; for example, a response whose data is null yields null.
        liabilityRelease?.data?.attributes?.let {
            val domainRelease = it.toDomainModel()
            return LiabilityRelease(
                domainRelease.text,
                domainRelease.isRequireInConsumerMode,
                domainRelease.introParagraph
            )
        }
        return null
    }
}
