/*
 * Supplies the gift-card steps for the shared checkout initializer: creating an order from the
 * studio and gift card, attaching a payment method to that order, and turning the loaded data into
 * a GiftCard interactor state. Each step is an override of DefaultCheckoutInitializer, which also
 * receives the payment, prerequisite, order-update and first-time-purchase use cases. The same
 * order-update use case is stored here and handed to the base class, so both sides update orders
 * through one instance.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithGiftCard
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
import com.galrelor.payments.getGiftCardAmount
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.prerequisite.RequirePhoneNumber
import java.math.BigDecimal
import javax.inject.Inject

/**
 * Only the order-creation, order-update and feature-flag dependencies are kept as fields. The
 * prerequisite, payment and first-time-purchase use cases go straight to the base class.
 */
class GiftCardInitializer @Inject constructor(
    private val createOrderWithGiftCard: CreateOrderWithGiftCard,
    private val updateOrderWithPaymentMethodAndGc: UpdateOrderWithPaymentAndGiftCard,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
    prerequisiteUseCase: GetPrerequisiteUseCase,
    getPaymentUsecase: GetPaymentUsecase,
    fetchFirstTimePurchaseState: FetchFirstTimePurchaseState
) : DefaultCheckoutInitializer<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>(
    getPaymentUsecase,
    prerequisiteUseCase,
    updateOrderWithPaymentMethodAndGc,
    fetchFirstTimePurchaseState
) {
    override suspend fun createOrder(param: CheckoutParam.GiftCard): Order {
        // The new order depends only on the studio and gift card carried in the param.
        return createOrderWithGiftCard(param.studio, param.giftCard)
    }

    override suspend fun addPaymentMethodToOrder(
        order: Order,
        param: CheckoutParam.GiftCard,
        availablePaymentMethods: List<CheckoutPaymentMethod>,
        paymentMethod: CheckoutPaymentMethod?
    ): Order {
        // The third argument is always null here. The other arguments are passed through
        // unchanged, so the order returned is the one the update use case produces.
        return updateOrderWithPaymentMethodAndGc(
            order,
            param.studio,
            null,
            availablePaymentMethods,
            paymentMethod
        )
    }

    override suspend fun buildInteractorData(
        paymentMethod: CheckoutPaymentMethod?,
        paymentConfig: CheckoutPaymentConfig,
        preRequisiteStatus: PrerequisiteFieldsStatus,
        order: Order,
        isFirstTimePurchase: Boolean
    ): CheckoutInteractorState.GiftCard {
        // Every field except the phone-number requirement is copied from the incoming status
        // unchanged.
        val status = preRequisiteStatus.copy(
            requirePhoneNumber = if (checkoutEnhancementEnabled()) {
                RequirePhoneNumber(
                    required = false,
                    cantSkipPhoneNumber = false
                )
            } else {
                preRequisiteStatus.requirePhoneNumber
            }
        )
        // The gift card is preselected only when the gift-card amount is strictly above zero. Because
        // `>` goes through compareTo, 0.00 counts as zero and gives false, while 5.00 gives true.
        val applyCheckbox = paymentConfig.paymentMethods.getGiftCardAmount() > BigDecimal.ZERO
        // The state carries the adjusted prerequisite status and the derived gift-card selection;
        // all other values are passed through as received.
        return CheckoutInteractorState.GiftCard(
            paymentMethod = paymentMethod,
            paymentConfig = paymentConfig,
            preRequisiteStatus = status,
            order = order,
            gcSelected = applyCheckbox,
            isFirstTimePurchase = isFirstTimePurchase
        )
    }
}
