/*
 * Turns callback-based class, catalog and pass services into suspend functions for checkout's
 * ClassRepository. Each method except getClassBooking wraps one service call in
 * suspendCancellableCoroutine and resumes from either its success or its failure callback. The
 * pricing-option and pass lookups absorb failures: they report to errorTracker (catalog lookups
 * skip empty responses) and resume with an empty list. The payment-status and enrollment calls
 * instead hand the failure to resumeWithMBException. getClassBooking reads class details and, when
 * location and room are known, sets a pick-a-spot flag before conversion.
 */
package com.galrelor.connect.checkout

import com.android.volley.VolleyError
import com.lorrenor.featurecheckout.application.classbooking.ClassRepository
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType
import com.galrelor.classbooking.ClassBooking
import com.galrelor.classbooking.ClassPaymentStatus
import com.galrelor.commondomain.StudioLocation
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.apiModels.AddClientToClassModel
import com.galrelor.domain.pos.util.CartItemUtil
import com.galrelor.error.newMBException
import com.galrelor.android.util.api.error.EmptyResponseError
import com.galrelor.pickaspot.domain.ClassInstanceId
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.ClassLocationId
import com.galrelor.pickaspot.domain.ClassSiteId
import com.galrelor.pickaspot.domain.IsPickASpotClassResult
import com.galrelor.pricingoption.PricingOption
import com.galrelor.pricingoption.PricingOptionCashlessPaymentType
import com.galrelor.pricingoption.UserPass
import com.newrelic.agent.android.NewRelic
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Implementation of [ClassRepository] interface
 */
class ClassBookingRepositoryImpl(
    private val errorTracker: CheckoutErrorTracker
) : ClassRepository {

    /**
     * Returns null when no class details are found. A class missing its location or room is
     * converted without the pick-a-spot check, so its isPASClass keeps whatever value
     * getClassDetails gave it.
     */
    override suspend fun getClassBooking(siteId: Int, classInstanceId: Long): ClassBooking? {
        val freeClass = ServiceLocator.classesRepository.getClassDetails(siteId, classInstanceId, false)
            ?: return null

        // validatedFreeClass is the same object as freeClass. The takeIf only gates on both fields
        // being non-null, so the location id below can be read.
        val validatedFreeClass: FavoriteClass? = freeClass.takeIf { it.location != null && it.room != null }

        if (validatedFreeClass == null) {
            return freeClass.toClassBooking()
        }

        // The flag is true only for IsPickASpotClassResult.True; any other result sets it to
        // false.
        freeClass.isPASClass = try {
        ServiceLocator
            .pickASpotApiInterface
            .isPickASpotClass(
                ClassInstanceId(classInstanceId.toString()),
                ClassLocation(
                    locationId =
                    ClassLocationId(
                        validatedFreeClass
                            .location
                            .siteLocationId
                            .toString()
                    ),
                    siteId =
                    ClassSiteId(siteId.toString()),
                    roomId = null
                )
        ) is IsPickASpotClassResult.True
        } catch (ex: IllegalStateException) {
            // An IllegalStateException whose message mentions a missing RoomLayout is reported to
            // New Relic as handled and counts as not pick-a-spot. Any other IllegalStateException,
            // and every other exception type, propagates out of getClassBooking.
            if (ex.message?.contains("has no RoomLayout") == true) {
                NewRelic.recordHandledException(ex)
                false
            } else {
                throw ex
            }
        }

        return freeClass.toClassBooking()
    }

    /**
     * Produces at most one option. When Data is present it becomes a single Dspo whose token is
     * the series template's DynamicPricingToken metadata; null Data yields an empty list.
     */
    override suspend fun getDynamicPricingOptions(siteId: Int, classId: Int): List<PricingOption.Dspo> =
        suspendCancellableCoroutine { continuation ->
            ServiceLocator.connV3Api.getDynamicServicePricingOptions(siteId, classId, { response ->
                val pricingOptions = response.Data?.let { marketplaceService ->
                    listOf(
                        PricingOption.Dspo(
                            name = marketplaceService.name,
                            salesPrice = marketplaceService.salePrice,
                            legacy = marketplaceService,
                            paymentType = PricingOptionCashlessPaymentType.PASS,
                            token = marketplaceService.getMetadataFromSeriesTemplate("DynamicPricingToken")
                        )
                    )
                } ?: emptyList()

                continuation.resume(pricingOptions)
            }) { error ->
                trackCatalogFeedError(error, TAG_GET_DSPO_OPTION, continuation)
            }
        }

    /**
     * The category is Enrollment when isEnrollment is true, otherwise Class. The fixed 0 and 40
     * are passed to the feed call unchanged.
     */
    override suspend fun getPricingOptions(
        siteId: Int,
        classId: Int,
        userId: String?,
        isEnrollment: Boolean
    ): List<PricingOption.Other> = suspendCancellableCoroutine { continuation ->
        MBSalesApi.getScheduleItemCatalogFeed(
            siteId,
            userId,
            classId,
            CServiceCategoryType.Enrollment.takeIf { isEnrollment } ?: CServiceCategoryType.Class,
            0,
            40,
            {
                // Items are first filtered through CartItemUtil.getCatalogItems. Each remaining
                // item becomes an Other option with PASS payment type and the item's own
                // intro-offer flag.
                val pricingOptions = CartItemUtil.getCatalogItems(it.items).map { catalogItem ->
                    PricingOption.Other(
                        name = catalogItem.name,
                        salesPrice = catalogItem.salePrice,
                        legacy = catalogItem,
                        paymentType = PricingOptionCashlessPaymentType.PASS,
                        isIntroOffer = catalogItem.isIntroOffer
                    )
                }
                continuation.resume(pricingOptions)
            }
        ) { error ->
            trackCatalogFeedError(error, TAG_GET_PRICING_OPTION, continuation)
        }
    }

    override suspend fun getUserPasses(classId: Int, siteId: Int): List<UserPass> =
        suspendCancellableCoroutine { continuation ->
            MbDataService.getServiceInstance().loadClassService().getClassPassOptions(
                classId.toLong(), siteId,
                {
                    // Null passOptions and an empty passOptions list both resume with an empty
                    // list.
                    continuation.resume(
                        it.passOptions?.takeIf { it.isNotEmpty() }?.map { userPassResource -> userPassResource.toUserPass() }
                            ?: emptyList()
                    )
                },
                { exception ->
                    errorTracker.track(newMBException(listOf(TAG_GET_USER_PASS), exception.message, Exception(exception)))
                    // The failure is tracked and still resumes with an empty list, so a caller
                    // cannot tell a failed lookup from a class with no passes.
                    continuation.resume(listOf())
                }
            )
        }

    override suspend fun getClassPaymentStatus(classId: Int, siteId: Int): ClassPaymentStatus =
        suspendCancellableCoroutine { continuation ->
            MbDataService.getServiceInstance().loadClassService().getPaymentStatus(
                classId,
                siteId,
                {
                    // The payment status carries the response code and the status message
                    // converted with toString().
                    continuation.resume(ClassPaymentStatus(it.code, it.classStatusMessage.toString()))
                },
                { exception ->
                    continuation.resumeWithMBException(TAG_CLASS_PAYMENT_STATUS, Exception(exception))
                }
            )
        }

    /**
     * With a null userPass, the pass, subscriber and membership ids are all sent as null. Only the
     * studio's site id is passed to the service.
     */
    override suspend fun addClientToClass(classId: Int, userPass: UserPass?, studio: StudioLocation) {
        suspendCancellableCoroutine { continuation ->
            val addClientToClassModel = AddClientToClassModel(
                classId.toLong(),
                userPass?.id,
                userPass?.subscriberId,
                userPass?.membershipId
            )

            MbDataService.getServiceInstance().loadClassService().addClientToClass(
                studio.identifiers.siteId,
                addClientToClassModel,
                { continuation.resume(Unit) },
                { continuation.resumeWithMBException(TAG_ADD_CLIENT_CLASS, Exception(it)) }
            )
        }
    }

    /**
     * Builds the same model as addClientToClass. The difference is that the whole studio is
     * passed, converted with toLocation, rather than just its site id.
     */
    override suspend fun addClientToWaitlist(classId: Int, userPass: UserPass?, studio: StudioLocation) {
        suspendCancellableCoroutine { continuation ->
            val addClientToClassModel = AddClientToClassModel(
                classId.toLong(),
                userPass?.id,
                userPass?.subscriberId,
                userPass?.membershipId
            )

            MbDataService.getServiceInstance().loadClassService().addClientToWaitlist(
                studio.toLocation(),
                addClientToClassModel,
                { continuation.resume(Unit) },
                { continuation.resumeWithMBException(TAG_ADD_CLIENT_WAITLIST, Exception(it)) }
            )
        }
    }

    /**
     * Shared failure path for both catalog lookups. It always resumes with an empty list, so those
     * lookups never throw to their caller.
     */
    private fun <T> trackCatalogFeedError(error: Throwable, tag: String, continuation: Continuation<List<T>>) {
        // An empty response means no options are available, so it is not tracked as an error.
        if (error is EmptyResponseError) {
            // The return keeps the continuation from being resumed a second time below.
            continuation.resume(emptyList())
            return
        }
        // A VolleyError is converted with its tag-aware toMBException; any other throwable is
        // wrapped in a plain Exception.
        val exception = when (error) {
            is VolleyError -> error.toMBException(tag)
            else -> Exception(error)
        }
        errorTracker.track(newMBException(listOf(tag), error.message, exception))
        continuation.resume(emptyList())
    }

    /**
     * Each tag is the name of the method whose failure it labels, and it is used as the tag list
     * of the tracked or resumed exception.
     */
    companion object {
        private const val TAG_GET_DSPO_OPTION = "getDynamicPricingOptions"
        private const val TAG_GET_PRICING_OPTION = "getPricingOptions"
        private const val TAG_GET_USER_PASS = "getUserPasses"
        private const val TAG_CLASS_PAYMENT_STATUS = "getClassPaymentStatus"
        private const val TAG_ADD_CLIENT_CLASS = "addClientToClass"
        private const val TAG_ADD_CLIENT_WAITLIST = "addClientToWaitlist"
    }
}
