/*
 * Builds the starting state for an intro-offer checkout on top of DefaultCheckoutInitializer. The
 * overrides create an order from the studio location and the intro offer, attach a payment method
 * and gift card to that order, and wrap the results in CheckoutInteractorState.IntroOffer. The
 * base class receives the payment, prerequisite, order-update and first-time-purchase use cases.
 * updateOrderWithPaymentAndGiftCard goes to the base and is also kept here for
 * addPaymentMethodToOrder.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithIntroOffer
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

class IntroOfferInitializer @Inject constructor(
    private val createOrderWithIntroOffer: CreateOrderWithIntroOffer,
    private val updateOrderWithPaymentAndGiftCard: UpdateOrderWithPaymentAndGiftCard,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
    prerequisiteUseCase: GetPrerequisiteUseCase,
    getPaymentUsecase: GetPaymentUsecase,
    fetchFirstTimePurchaseState: FetchFirstTimePurchaseState
) : DefaultCheckoutInitializer<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>(
    getPaymentUsecase, prerequisiteUseCase, updateOrderWithPaymentAndGiftCard, fetchFirstTimePurchaseState
) {
    override suspend fun createOrder(param: CheckoutParam.IntroOffer): Order {
        return createOrderWithIntroOffer(param.studioLocation, param.introOffer)
    }

    /**
     * availablePaymentMethods and paymentMethod are forwarded unchanged, and the third argument of
     * the order update is null. The method returns the order produced by the update, not the order
     * passed in.
     */
    override suspend fun addPaymentMethodToOrder(
        order: Order,
        param: CheckoutParam.IntroOffer,
        availablePaymentMethods: List<CheckoutPaymentMethod>,
        paymentMethod: CheckoutPaymentMethod?
    ): Order {
        return updateOrderWithPaymentAndGiftCard(
            order,
            param.studioLocation,
            null,
            availablePaymentMethods,
            paymentMethod,
        )
    }

    /**
     * checkoutEnhancementEnabled is called on each build, so the flag is read again every time the
     * state is put together.
     */
    override suspend fun buildInteractorData(
        paymentMethod: CheckoutPaymentMethod?,
        paymentConfig: CheckoutPaymentConfig,
        preRequisiteStatus: PrerequisiteFieldsStatus,
        order: Order,
        isFirstTimePurchase: Boolean
    ): CheckoutInteractorState.IntroOffer {
        // With the checkout enhancement on, the phone number is never required,
        // whatever the prerequisite status says. With it off, the fetched requirement is kept.
        val requirePhoneNumber = if (checkoutEnhancementEnabled()) {
            RequirePhoneNumber(required = false, cantSkipPhoneNumber = false)
        } else {
            preRequisiteStatus.requirePhoneNumber
        }

        // Only requirePhoneNumber is replaced in the prerequisite status; copy keeps its other
        // fields as fetched. Example: with the enhancement on and a fetched status that required
        // the phone number, the state holds required = false and cantSkipPhoneNumber = false.
        return CheckoutInteractorState.IntroOffer(
            paymentMethod = paymentMethod,
            paymentConfig = paymentConfig,
            preRequisiteStatus = preRequisiteStatus.copy(
                requirePhoneNumber = requirePhoneNumber
            ),
            order = order,
            isFirstTimePurchase = isFirstTimePurchase
        )
    }
}
