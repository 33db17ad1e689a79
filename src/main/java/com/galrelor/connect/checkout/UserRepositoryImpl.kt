/*
 * Answers checkout's questions about the signed-in user by reading from the auth helper, the
 * cache, shared preferences and the user service: identity, email, names, guest and family status,
 * site ids and the last-used payment token. Most reads run inside mapAnyExceptionToMBException
 * with a per-method tag, while the phone check, the guest and family checks and the two writers
 * call straight through. Site ids come from the cache first and otherwise from a callback-based
 * service call awaited inside the coroutine. The family-member selection is a stored user id where
 * empty means none is selected; resetDependentUserToPrimary clears it along with the last family
 * account id.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.getUserIdForDependentUser
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MbCacheService
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.UserSite
import com.galrelor.error.mapAnyExceptionToMBException
import com.galrelor.error.newMBException
import com.galrelor.payments.CheckoutPaymentMethod
import javax.inject.Inject

class UserRepositoryImpl @Inject constructor(
    private val checkoutErrorTracker: CheckoutErrorTracker
) : UserRepository {

    override suspend fun getDependentUserId(): String? =
        mapAnyExceptionToMBException(TAG_GET_DEPENDENT_USER_ID) { getUserIdForDependentUser() }

    override suspend fun getLastUserPaymentMethodToken(): String? = mapAnyExceptionToMBException(TAG_GET_LAST_USER_PAYMENT_METHOD_TOKEN) {
        SharedPreferencesUtils.getLastUsedPaymentMethodToken()
    }

    override suspend fun getUserId(): Int? = mapAnyExceptionToMBException(TAG_GET_USER_ID) {
        MBAuth.getUser()?.id
    }

    override suspend fun hasPhoneNumber(): Boolean {
        val user = MBAuth.getUser()
        // A missing user and a null or empty mobile number both give false.
        return !user?.mobilePhone.isNullOrEmpty()
    }

    override suspend fun isGuestUser(): Boolean = MBAuth.isGuestUser()

    override suspend fun isDependentUserSelected(): Boolean =
        com.galrelor.connect.utils.isDependentUserSelected()

    override suspend fun isFamilyAccountType(): Boolean =
        com.galrelor.connect.utils.isFamilyAccountType()

    override suspend fun getUserSiteIds(): List<Int>? = mapAnyExceptionToMBException(TAG_GET_USER_SITE_ID) {
        val userSites = MbCacheService.get().userSites
        // Only a non-empty cached list is used; an empty cache falls through to the service call.
        if (userSites.isNotEmpty()) {
            return@mapAnyExceptionToMBException userSites.map { it.siteId }
        }

        // Nothing cached, so load the sites from the user service
        try {
            // The service's success and error callbacks are handed to awaitCallbackResponse, and
            // any exception that reaches here is handled by the catch below.
            val result = awaitCallbackResponse<Array<UserSite>?> { onSuccess, onError ->
                MbDataService.getServiceInstance().loadUserService()
                    .getUserSites({ sites -> onSuccess(sites) }) { error -> onError(error) }
            }
            // A null array from the service becomes an empty list rather than null.
            result?.map { it.siteId } ?: emptyList()
        } catch (e: Exception) {
            // The failure is tracked and null is returned, so callers can tell a failed load
            // (null) from a user with no sites (empty list).
            checkoutErrorTracker.track(newMBException(listOf(TAG_GET_USER_SITE_ID), e.message, e))
            null
        }
    }

    override suspend fun getUserEmail(): String? = mapAnyExceptionToMBException("getUserEmail") {
        MBAuth.getUser()?.userEmail
    }

    override suspend fun setLastUserPaymentMethodToken(paymentMethod: CheckoutPaymentMethod) {
        SharedPreferencesUtils.setLastUsedCCToken(paymentMethod.uniqueIdentifier)
    }

    override suspend fun getPrimaryUserName(): String? = mapAnyExceptionToMBException(TAG_GET_PRIMARY_USER_NAME) {
        val user = MBAuth.getUser()
        user?.let { buildFullName(it.firstName, it.lastName) }
    }

    override suspend fun getSelectedFamilyMemberId(): String? = mapAnyExceptionToMBException(TAG_GET_SELECTED_FAMILY_MEMBER_ID) {
        val selectedUserId = SharedPreferencesUtils.getSelectedUserId()
        // An empty stored id becomes null, meaning no family member is selected.
        selectedUserId.ifEmpty { null }
    }

    override suspend fun getSelectedFamilyMemberName(): String? = mapAnyExceptionToMBException(TAG_GET_SELECTED_FAMILY_MEMBER_NAME) {
        val selectedUserId = SharedPreferencesUtils.getSelectedUserId()
        if (selectedUserId.isEmpty()) {
            val user = MBAuth.getUser()
            return@mapAnyExceptionToMBException user?.let { buildFullName(it.firstName, it.lastName) }
        }

        // If the stored id matches no associated user, the primary user's name is used instead, so
        // a stale selection still yields a name.
        val associatedUser = SharedPreferencesUtils.getAssociatedUsersForCurrentUser().firstOrNull { it.id == selectedUserId }
        associatedUser?.let { buildFullName(it.firstName, it.lastName) } ?: run {
            val user = MBAuth.getUser()
            user?.let { buildFullName(it.firstName, it.lastName) }
        }
    }

    override fun resetDependentUserToPrimary() {
        SharedPreferencesUtils.setSelectedUserId("")
        SharedPreferencesUtils.setLastSelectedFamilyAccountId("")
    }

    /**
     * Tags passed to mapAnyExceptionToMBException and the error tracker to identify the failing
     * method; getUserEmail passes its literal name instead.
     */
    companion object {
        private const val TAG_GET_DEPENDENT_USER_ID = "getDependentUserId"
        private const val TAG_GET_LAST_USER_PAYMENT_METHOD_TOKEN = "getLastUserPaymentMethodToken"
        private const val TAG_GET_USER_ID = "getUserId"
        private const val TAG_GET_USER_SITE_ID = "getUserSiteIds"
        private const val TAG_GET_PRIMARY_USER_NAME = "getPrimaryUserName"
        private const val TAG_GET_SELECTED_FAMILY_MEMBER_ID = "getSelectedFamilyMemberId"
        private const val TAG_GET_SELECTED_FAMILY_MEMBER_NAME = "getSelectedFamilyMemberName"
    }

    private fun buildFullName(firstName: String?, lastName: String?): String {
        // Nulls and blank parts are dropped: ("Ann", null) gives "Ann", ("Ann", " ") gives "Ann",
        // ("Ann", "Lee") gives "Ann Lee", and two nulls give "".
        return listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
    }
}
