/*
 * Declares the contract for reading and changing a user's data: profile, token, sites, visit
 * ratings, bookings, visits, action links and associated users. Some methods report results
 * through callbacks and others are suspend functions that return them, and getUser comes in both
 * forms. Implementations decide where the data comes from.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.UserBookingAttributes
import com.galrelor.domain.Token
import com.galrelor.domain.User
import com.galrelor.domain.UserSite
import com.galrelor.domain.apiModels.VisitReview
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.user.action.UserActionContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

interface UserDataSource {
    /**
     * onSuccess and onError are both required here, unlike the rating methods, and every flag
     * defaults to false.
     */
    fun getUser(
        callback: (User) -> Unit,
        onError:  (Throwable) -> Unit,
        forceRefresh: Boolean = false,
        cacheOnly: Boolean = false,
        trackThirdPartyLoginLorrenorLogin: Boolean = false,
    )

    suspend fun getUser(
        forceRefresh: Boolean = false,
        cacheOnly: Boolean = false,
    ): User?

    suspend fun getToken(): Token?

    fun getUserSites(
        callback: ((List<UserSite>) -> Unit) ? = null,
        onError: ((Throwable) -> Unit) ? = null,
        forceRefresh: Boolean=false
    )

    /**
     * The rating callbacks are optional and default to null, so a caller may ignore the outcome;
     * onSuccess takes Java's Void?, which can only ever be null.
     */
    fun deleteRating(
        visitId: Long,
        ratingId: Int,
        onSuccess: ((Void?)->Unit)? = null,
        onError: ((Throwable)->Unit)? = null
    )

    fun updateRating(visitId: Long,
                     ratingId: Int,
                     review: VisitReview,
                     onSuccess: ((Void?)->Unit)? = null,
                     onError: ((Throwable)->Unit)? = null
    )

    fun addUserRating(
        review: VisitReview,
        onSuccess: ((Void?) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    )

    /**
     * forceRefresh and size have no defaults, so each caller must pass both.
     */
    suspend fun getUpcomingBookings(
        forceRefresh: Boolean,
        size: Int
    ) : List<Visit>?

    suspend fun hasBookedBefore(): Boolean

    suspend fun daysSinceLastBooked(): Long?

    suspend fun fetchUpcomingAppointment(
        bookingRefJson: String
    ): UserBookingAttributes?

    suspend fun fetchUpcomingAppointment(
        bookingRef: BookingRefJsonModel,
        locationTimeZoneId: String? = ""
    ): UserBookingAttributes?

    suspend fun getVisit(refJson: String,
                         scope: CoroutineScope = CoroutineScope(Dispatchers.IO)): UserBookingAttributes?

    suspend fun fetchUserActionLink(id: String): UserActionContext

    /**
     * Kotlin evaluates the default argument on each call, so every call without a scope builds a
     * new CoroutineScope on Dispatchers.IO, as getVisit does. The method returns Unit, so callers
     * get no result back.
     */
    suspend fun getAssociatedUsersFromGateway(
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    )
}
