package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.ApmHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.BeginCheckoutHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.GiftCardHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.InitializerHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.PaymentHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.PreRequisiteHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.UIHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultSCAResultHandler

/**
 * Adds gift card add and remove to DefaultInteractor. These three handlers are kept as private
 * fields here because the subclass calls them directly.
 */
abstract class DefaultInteractorWithGiftCardPayment<P : CheckoutParam, D : CheckoutInteractorState, U: CheckoutUIState>(
    private val giftCardHandler: GiftCardHandler<P, D>,
    private val uiHandler: UIHandler<P, D, U>,
    private val initializerHandler: InitializerHandler<in P, out D>,
    paymentHandler: PaymentHandler<P, D>,
    beginCheckoutHandler: BeginCheckoutHandler<in P, in D>,
    prerequisiteHandler: PreRequisiteHandler<in P, D>,
    apmHandler: ApmHandler<in P, in D>,
    scaResultHandler: DefaultSCAResultHandler<P, D>,
    orderRepository: OrderRepository,
    userRepository: UserRepository
) : DefaultInteractor<P, D, U>(initializerHandler, uiHandler, paymentHandler, beginCheckoutHandler, prerequisiteHandler,
    apmHandler, scaResultHandler, orderRepository, userRepository), GiftCardInteractor {


    /**
     * Passes this subclass as the interactor so initialisation can reach the gift card behaviour.
     * Errors go through mapAnyExceptionToMBException.
     */
    override suspend fun initialize(param: P): CheckoutInitialisationResult {
        return mapAnyExceptionToMBException {
            initializerHandler.initialize(param,interactor = this)
        }
    }

    /**
     * Order matters: data is replaced with the handler's result before refreshUI, so the UI draws
     * the updated state. Loading is cleared last.
     */
    override suspend fun addGiftCard() {
        uiHandler.setLoading(true)
        data = giftCardHandler.addGiftCard(data, param)
        uiHandler.refreshUI(param, data)
        uiHandler.setLoading(false)
    }

    /**
     * Same order as addGiftCard: store the handler's result, refresh, then clear loading.
     */
    override suspend fun removeGiftCard() {
        uiHandler.setLoading(true)
        data = giftCardHandler.removeGiftCard(data, param)
        uiHandler.refreshUI(param, data)
        uiHandler.setLoading(false)
    }
}
