/*
 * Abstract checkout interactor that adds gift card add and remove on top of DefaultInteractor. It
 * forwards every other handler and both repositories unchanged to the parent constructor and keeps
 * only the gift card handler for itself. Both gift card operations follow one sequence: turn
 * loading on, let the handler turn the current data and param into new data, store that with
 * setData, refresh the UI, then turn loading off. Subclasses fix the concrete param, interactor
 * state and UI state types.
 */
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
 * Adds gift card add and remove to DefaultInteractor.
 */
abstract class DefaultInteractorWithGiftCardPayment<P : CheckoutParam, D : CheckoutInteractorState, U: CheckoutUIState>(
    private val giftCardHandler: GiftCardHandler<P, D>,
    uiHandler: UIHandler<P, D, U>,
    initializerHandler: InitializerHandler<P, D>,
    paymentHandler: PaymentHandler<P, D>,
    beginCheckoutHandler: BeginCheckoutHandler<P, D>,
    prerequisiteHandler: PreRequisiteHandler<P, D>,
    apmHandler: ApmHandler<P, D>,
    scaResultHandler: DefaultSCAResultHandler<P, D>,
    orderRepository: OrderRepository,
    userRepository: UserRepository
) : DefaultInteractor<P, D, U>(initializerHandler, uiHandler, paymentHandler, beginCheckoutHandler, prerequisiteHandler,
    apmHandler, scaResultHandler, orderRepository, userRepository), GiftCardInteractor {


    /**
     * Initialisation also fetches the gift cards, so the gift card behaviour has them.
     */
    override val fetchGiftCard: Boolean = true

    override suspend fun addGiftCard() {
        uiHandler.setLoading(true)
        // setData runs before refreshUI, which reads data, so the UI is rebuilt from the handler's
        // result; swapping the two lines would show the state from before the change.
        setData(giftCardHandler.addGiftCard(data, param))
        uiHandler.refreshUI(param, data)
        uiHandler.setLoading(false)
    }

    /**
     * Same loading, update and refresh order as addGiftCard; only the handler method differs.
     */
    override suspend fun removeGiftCard() {
        uiHandler.setLoading(true)
        setData(giftCardHandler.removeGiftCard(data, param))
        uiHandler.refreshUI(param, data)
        uiHandler.setLoading(false)
    }
}
