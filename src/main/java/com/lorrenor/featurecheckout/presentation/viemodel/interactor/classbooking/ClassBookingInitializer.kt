/*
 * Builds the starting checkout state for a class booking by filling in the class-specific steps of
 * the shared DefaultCheckoutInitializer flow. createOrder asks CreateOrderForClass for an order
 * and keeps the whole result in createOrderForClassOutput. buildInteractorData later reads the
 * booking, payment options and IAP flag from that stored result and adds family account details
 * fetched on the spot. So createOrder has to run on this instance before buildInteractorData.
 * addPaymentMethodToOrder attaches the payment method using the booking's studio.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.classbooking.CreateOrderForClass
import com.lorrenor.featurecheckout.application.classbooking.CreateOrderForClassOutput
import com.lorrenor.featurecheckout.application.familyaccount.usecase.FetchFamilyAccountDetailsUsecase
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultCheckoutInitializer
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.prerequisite.RequirePhoneNumber
import javax.inject.Inject

class ClassBookingInitializer @Inject constructor(
    private val createOrderForClass: CreateOrderForClass,
    private val updateOrderWithPaymentMethod: UpdateOrderWithPaymentAndGiftCard,
    private val fetchFamilyAccountDetailsUsecase: FetchFamilyAccountDetailsUsecase,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
    getPaymentUsecase: GetPaymentUsecase,
    prerequisiteUseCase: GetPrerequisiteUseCase,
    fetchFirstTimePurchaseState: FetchFirstTimePurchaseState
) : DefaultCheckoutInitializer<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>(
    getPaymentUsecase,
    prerequisiteUseCase,
    updateOrderWithPaymentMethod,
    fetchFirstTimePurchaseState
) {

    /**
     * Set only by createOrder, and every later call replaces it, so the built state reflects the
     * most recent order. Reading it before createOrder has run throws
     * UninitializedPropertyAccessException, and buildInteractorData reads it on every call.
     */
    lateinit var createOrderForClassOutput: CreateOrderForClassOutput

    override suspend fun addPaymentMethodToOrder(
        order: Order,
        param: CheckoutParam.ClassBooking,
        availablePaymentMethods: List<CheckoutPaymentMethod>,
        paymentMethod: CheckoutPaymentMethod?
    ): Order {
        // The third argument is always passed as null on this path. Only the studio is taken from
        // the booking param.
        return updateOrderWithPaymentMethod(
            order,
            param.studio,
            null,
            availablePaymentMethods,
            paymentMethod
        )
    }

    override suspend fun createOrder(param: CheckoutParam.ClassBooking): Order {
        // The result is kept rather than only its order, because buildInteractorData needs
        // classBooking, the payment options and isVirtualIapBlocked from the same call. The
        // arguments are the enrollment flag, the class id and the studio's site id.
        createOrderForClassOutput = createOrderForClass(
            param.classDetails.isEnrollment,
            param.classDetails.id,
            param.studio.identifiers.siteId
        )
        return createOrderForClassOutput.order
    }

    override suspend fun buildInteractorData(
        paymentMethod: CheckoutPaymentMethod?,
        paymentConfig: CheckoutPaymentConfig,
        preRequisiteStatus: PrerequisiteFieldsStatus,
        order: Order,
        isFirstTimePurchase: Boolean
    ): CheckoutInteractorState.ClassBooking {
        // Fetched on each build, not cached. Its three fields fill the family member id, the
        // family member name and the account type flag of the state.
        val familyAccountDetails = fetchFamilyAccountDetailsUsecase()
        // Only requirePhoneNumber of the prerequisite status may be replaced; every other field is
        // copied through unchanged. ClassBookingPrerequisiteHandler applies the same rule when the
        // status is refreshed later.
        return CheckoutInteractorState.ClassBooking(
            paymentMethod = paymentMethod,
            paymentConfig = paymentConfig,
            preRequisiteStatus = preRequisiteStatus.copy(
                requirePhoneNumber = if (checkoutEnhancementEnabled()) {
                    // With the enhancement on, a phone number is required only when the booking is
                    // on the waitlist and the prerequisite status also asks for one. A null
                    // classBooking counts as not waitlisted. cantSkipPhoneNumber is always false on this
                    // path.
                    RequirePhoneNumber(
                        required = createOrderForClassOutput.classBooking?.isWaitList == true &&
                                preRequisiteStatus.requirePhoneNumber.required,
                        cantSkipPhoneNumber = false
                    )
                } else {
                    // With the enhancement off, the phone requirement is passed through as it is,
                    // including its cantSkipPhoneNumber value. For example, required=true stays
                    // true even when the booking is not on the waitlist.
                    preRequisiteStatus.requirePhoneNumber
                }
            ),
            order = order,
            isFirstTimePurchase = isFirstTimePurchase,
            classBooking = createOrderForClassOutput.classBooking,
            selectedPaymentOption = createOrderForClassOutput.userSelectedPaymentOption,
            availablePaymentOptions = createOrderForClassOutput.availablePaymentOptions,
            selectedFamilyMemberId = familyAccountDetails.selectedFamilyMemberId,
            selectedFamilyMemberName = familyAccountDetails.selectedFamilyMemberName,
            isFamilyAccountType = familyAccountDetails.isFamilyAccountType,
            isVirtualIapBlocked = createOrderForClassOutput.isVirtualIapBlocked,
        )
    }
}
