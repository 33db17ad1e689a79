/*
 * Works out which checkout prerequisites a user still owes at a studio location: a phone number
 * and a liability release. Guests get a not-required status at once. For other users, site
 * membership, phone status and a legacy ignore flag are fetched concurrently and then combined.
 * The site's release is fetched only when none of these already excuses the user. Errors in the
 * main flow go through mapAnyExceptionToMBException, while a failed release fetch alone falls back
 * to not required.
 */
package com.lorrenor.featurecheckout.application.prerequisite.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.prerequisite.repository.RequiredFieldsRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.galrelor.commondomain.StudioLocation
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.prerequisite.RequireLiabilityRelease
import com.galrelor.prerequisite.RequirePhoneNumber
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * A use case that provides information related to what a user needs to complete before proceeding to checkout
 */
class GetPrerequisiteUseCase @Inject constructor(
    private val siteRepository: RequiredFieldsRepository,
    private val userRepository: UserRepository,
    private val legacyHandler: LegacyHandler
) : ExceptionMapper() {

    /**
     * @param studioLocation The [StudioLocation]  at which the get prerequisites is invoked
     * @return A [PrerequisiteFieldsStatus] which contains which prerequisites are required if at all
     */
    suspend operator fun invoke(studioLocation: StudioLocation): PrerequisiteFieldsStatus = mapAnyExceptionToMBException {
        if (userRepository.isGuestUser()) {
            PrerequisiteFieldsStatus.notRequired()
        } else {
            // Only whether this id is null is used later, to mark the user as a dependent.
            val dependentUserId = userRepository.getDependentUserId()
            // coroutineScope returns only after all three calls finish; if one throws, the others
            // are cancelled and the error reaches the mapper.
            val (userSiteIds, hasPhone, shouldIgnoreLiability) = coroutineScope {
                val userSiteIdsDeferred = async { userRepository.getUserSiteIds() }
                val hasPhoneDeferred = async { userRepository.hasPhoneNumber() }
                val shouldIgnoreLiabilityDeferred = async { legacyHandler.shouldIgnoreLiability() }
                Triple(userSiteIdsDeferred.await(), hasPhoneDeferred.await(), shouldIgnoreLiabilityDeferred.await())
            }
            determinePrerequisites(hasPhone, shouldIgnoreLiability, studioLocation.identifiers.siteId, userSiteIds, dependentUserId != null)
        }
    }

    /**
     * The phone requirement is simply the inverse of hasPhone, with no site check.
     */
    private suspend fun determinePrerequisites(
        hasPhone: Boolean,
        shouldIgnoreLiability: Boolean,
        siteId: Int,
        userSiteIds: List<Int>?,
        isDependentUser: Boolean
    ): PrerequisiteFieldsStatus {
        // Determine if phone number is required
        val requirePhoneNumber = RequirePhoneNumber(!hasPhone)

        // Check if liability release is required
        val requireLiabilityRelease = if (!isDependentUser && !userSiteIds.isNullOrEmpty() &&
            userSiteIds.contains(siteId) || shouldIgnoreLiability) {
            // && binds tighter than ||, so the ignore flag alone skips the release. Without the
            // flag, a dependent user at site 5 with site ids [5] still goes on to fetch it.
            RequireLiabilityRelease(false)
        } else {
            getLiabilityRelease(siteId)
        }

        return PrerequisiteFieldsStatus(requirePhoneNumber, requireLiabilityRelease)
    }

    private suspend fun getLiabilityRelease(siteId: Int): RequireLiabilityRelease {
        return try {
            siteRepository.getLiabilityRelease(siteId, "MB")
                ?.let { liabilityRelease ->
                    if (liabilityRelease.isRequiredInConsumerMode) {
                        RequireLiabilityRelease(true, liabilityRelease)
                    } else {
                        // Returning null here falls through to the elvis default, so a release not
                        // required in consumer mode is treated like no release.
                        null
                    }
                } ?: RequireLiabilityRelease(false)
        } catch (e: Exception) {
            // Any exception while fetching yields not required instead of failing the whole
            // prerequisite check.
            RequireLiabilityRelease(false)
        }
    }
}
