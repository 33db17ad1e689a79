/*
 * Prepares a checkout order for booking a class. It resets the customer's order and loads the
 * booking and order, returning early when checkout can't handle the booking or payment status
 * settles it. Otherwise it fetches the user's passes, regular pricing options and dynamic pricing
 * options in parallel, picks a default, adds it to the order where needed, and returns the order
 * with the choices. Virtual classes take a separate branch that accepts only passes or zero-priced
 * options.
 */
package com.lorrenor.featurecheckout.application.classbooking

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.canBeHandledByCheckout
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.isAlreadyBooked
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.isBookedAtSameTime
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.isUnavailable
import com.galrelor.classbooking.BookabilityStatus
import com.galrelor.classbooking.ClassPaymentStatus
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Holds no state beyond the three repositories, so each invoke call works only from what they
 * return.
 */
class CreateOrderForClass @Inject constructor(
    private val orderRepository: OrderRepository,
    private val classRepository: ClassRepository,
    private val userRepository: UserRepository
) : ExceptionMapper() {

    suspend operator fun invoke(
        isEnrollment: Boolean,
        classId: Int,
        siteId: Int
    ): CreateOrderForClassOutput {
        // All returns below use this lambda's label, so every result passes through the inherited
        // exception-mapping wrapper.
        return this.mapAnyExceptionToMBException {
            val customerId = userRepository.getDependentUserId()
            // Deleting before getOrder means the order read two lines down already reflects the
            // reset, and early returns hand back that order.
            orderRepository.deleteOrder(siteId, customerId, "Reset for class")
            // A null booking makes every safe-call check below yield null, so no early return
            // fires and the flow goes on to fetch options.
            val classBooking = classRepository.getClassBooking(siteId, classId.toLong())
            val order = orderRepository.getOrder(siteId, customerId)
            // Comparing with false and true rather than negating lets a null booking skip this
            // guard instead of failing.
            if (classBooking?.canBeHandledByCheckout() == false ||
                classBooking?.isAlreadyBooked() == true ||
                classBooking?.isBookedAtSameTime() == true ||
                classBooking?.isUnavailable() == true
            ) {
                return@mapAnyExceptionToMBException CreateOrderForClassOutput(
                    classBooking, order, null, null
                )
            }

            // Only bookable or wait-listed bookings check payment status; any non-null result here
            // also lets classBooking be smart-cast below.
            if (classBooking?.bookabilityStatus == BookabilityStatus.BOOKABLE ||
                classBooking?.isWaitList == true
            ) {
                val paymentStatus = classRepository.getClassPaymentStatus(classId, siteId)
                // Payment status codes 1 and 2 end the flow here; code 2 on a virtual class falls back to in store
                if (paymentStatus.code == ClassPaymentStatus.FREE || paymentStatus.code == ClassPaymentStatus.UNPAID) {
                    return@mapAnyExceptionToMBException CreateOrderForClassOutput(
                        classBooking = classBooking?.copy(classPaymentStatus = paymentStatus),
                        order = order,
                        userSelectedPaymentOption = null,
                        availablePaymentOptions = null,
                        isVirtualIapBlocked = paymentStatus.code == ClassPaymentStatus.UNPAID && classBooking.isVirtual
                    )
                }
            }

            // The three fetches run concurrently; if one throws, coroutineScope cancels the others
            // and rethrows.
            coroutineScope {
                val classPackages = async {
                    classRepository.getUserPasses(
                        classId,
                        siteId
                    )
                }
                val fetchedPricingOptions = async {
                    classRepository.getPricingOptions(
                        siteId, classId, customerId, isEnrollment
                    )
                }
                val dynamicPricingOptions = async {
                    classRepository.getDynamicPricingOptions(siteId, classId)
                }

                val classPackagesResult = classPackages.await()
                // Fetched options come before dynamic ones, so that order carries into every list
                // returned below.
                val pricingOptionsResult = fetchedPricingOptions.await() + dynamicPricingOptions.await()

                // Virtual classes always return inside this block and never reach the
                // cheapest-option selection.
                if (classBooking?.isVirtual == true) {
                    // compareTo is used because BigDecimal equals also compares scale, so 0.00
                    // would not equal ZERO.
                    val noPaymentRequired =
                        classBooking.isFreeToEnroll ||
                                (classBooking.dropInPrice?.compareTo(BigDecimal.ZERO) == 0)

                    val freePricingOptions =
                        pricingOptionsResult.filter { it.salesPrice.compareTo(BigDecimal.ZERO) == 0 }

                    // If only noPaymentRequired holds, the when falls to its else branch,
                    // addToOrder receives null and adds nothing, and both options are null.
                    if (noPaymentRequired || classPackagesResult.isNotEmpty() || freePricingOptions.isNotEmpty()) {
                        val (defaultOption, allOptions) =
                            when {
                                classPackagesResult.isNotEmpty() && freePricingOptions.isNotEmpty() ->
                                    classPackagesResult.first() to classPackagesResult + freePricingOptions

                                classPackagesResult.isNotEmpty() ->
                                    classPackagesResult.first() to classPackagesResult

                                freePricingOptions.isNotEmpty() ->
                                    freePricingOptions.first() to freePricingOptions

                                else -> null to null
                            }

                        // The default is the first pass whenever any pass exists, otherwise the
                        // first free option.
                        addToOrder(defaultOption, classId, customerId, siteId)
                        return@coroutineScope CreateOrderForClassOutput(
                            classBooking,
                            orderRepository.getOrder(siteId, customerId),
                            defaultOption,
                            allOptions
                        )
                    } else {
                        // No free path exists, so the order is left untouched and the output is
                        // flagged as blocked.
                        return@coroutineScope CreateOrderForClassOutput(
                            classBooking, order, null, null, isVirtualIapBlocked = true
                        )
                    }
                }

                // A pass takes priority, but it is not added to the order, so the returned order
                // is the one read before fetching.
                if (classPackagesResult.isNotEmpty()) {
                    return@coroutineScope CreateOrderForClassOutput(
                        classBooking,
                        order,
                        classPackagesResult.first(),
                        pricingOptionsResult + classPackagesResult
                    )
                } else if (pricingOptionsResult.isNotEmpty()) {
                    // If any dynamic option exists, dynamic options plus intro offers are kept;
                    // else if any intro offer exists, only those are kept; otherwise all stay.
                    // Example: Other 20, intro Other 15, Dspo 12 keeps 15 and 12.
                    val hasDynamicPricingOption = pricingOptionsResult.any { it is PricingOption.Dspo }
                    val hasIntroOffer = pricingOptionsResult.any {
                        it is PricingOption.Other && it.isIntroOffer
                    }

                    val filteredPricingOptions = when {
                        hasDynamicPricingOption -> pricingOptionsResult.filter {
                            it is PricingOption.Dspo || (it is PricingOption.Other && it.isIntroOffer)
                        }

                        hasIntroOffer -> pricingOptionsResult.filter {
                            it is PricingOption.Other && it.isIntroOffer
                        }

                        else -> pricingOptionsResult
                    }

                    // Keeps the lowest salesPrice, and the earlier option wins ties since
                    // replacement needs a strictly greater minimum. The list is never empty here,
                    // because each filter runs only when a match exists, so reduce cannot throw.
                    // In the example, 12 is picked.
                    val pricingOption =
                        filteredPricingOptions.reduce { min, pricingOption ->
                            if (min.salesPrice > pricingOption.salesPrice) pricingOption else min
                        }
                    addToOrder(pricingOption, classId, customerId, siteId)

                    // This is the value of the coroutineScope; the offered list is the full
                    // unfiltered one, not filteredPricingOptions.
                    CreateOrderForClassOutput(
                        classBooking,
                        orderRepository.getOrder(siteId, customerId),
                        pricingOption,
                        pricingOptionsResult
                    )
                } else {
                    // With no passes and no options, a copy of the booking is marked as not
                    // bookable online.
                    return@coroutineScope CreateOrderForClassOutput(
                        classBooking?.copy(bookabilityStatus = BookabilityStatus.NO_ONLINE_BOOKING),
                        order,
                        null,
                        null,
                    )
                }
            }
        }
    }

    private suspend fun addToOrder(
        pricingOption: PaymentOptions?,
        classId: Int,
        userId: String?,
        siteId: Int
    ) {
        // Dspo is checked first so it goes to the call that also takes the class id; other
        // PricingOption values use the general call, and any other PaymentOptions or null adds
        // nothing.
        when (pricingOption) {
            is PricingOption.Dspo -> orderRepository.addDspoToOrder(classId, userId, pricingOption, siteId)
            is PricingOption -> orderRepository.addPricingOptionToOrder(userId, pricingOption, siteId)
            else -> {}
        }
    }
}
