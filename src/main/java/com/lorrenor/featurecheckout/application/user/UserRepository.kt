/*
 * Declares the user data that checkout reads: guest status, IDs, email, phone presence, site IDs,
 * family-account selection and names, and the last-used payment method token. It can also store
 * that token or reset the selection back to the primary user.
 */
package com.lorrenor.featurecheckout.application.user

import com.galrelor.payments.CheckoutPaymentMethod

interface UserRepository {
    suspend fun isGuestUser(): Boolean
    suspend fun getUserId(): Int?
    suspend fun getUserEmail(): String?
    suspend fun hasPhoneNumber(): Boolean
    suspend fun getUserSiteIds(): List<Int>?
    suspend fun getLastUserPaymentMethodToken(): String?
    suspend fun setLastUserPaymentMethodToken(paymentMethod: CheckoutPaymentMethod)
    suspend fun getDependentUserId(): String?
    suspend fun getSelectedFamilyMemberId(): String?
    suspend fun getPrimaryUserName(): String?
    suspend fun getSelectedFamilyMemberName(): String?
    suspend fun isFamilyAccountType(): Boolean
    suspend fun isDependentUserSelected(): Boolean
    /**
     * Unlike every other member, this one does not suspend, so it can be called outside a
     * coroutine.
     */
    fun resetDependentUserToPrimary()

}
