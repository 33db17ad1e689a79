/*
 * Runs a checkout screen by keeping the current param and data and handing each step to injected
 * handlers. The handlers return new data, which replaces the old, and the UI handler then rebuilds
 * the screen from it. initialize must finish before any member that reads param, data or studio is
 * called, because both fields are lateinit. Most suspend operations run inside
 * mapAnyExceptionToMBException, and the loading flag is switched through uiHandler around the slow
 * handler calls.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.ApmHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.BeginCheckoutHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.InitializerHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.PaymentHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.PreRequisiteHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.UIHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultSCAResultHandler
import com.galrelor.commondomain.StudioLocation
import com.galrelor.payments.ApmPaymentConfig
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * U only types uiHandler; uiState exposes that handler's flow as StateFlow<CheckoutUIState>.
 */
abstract class DefaultInteractor<P : CheckoutParam, D : CheckoutInteractorState, U : CheckoutUIState>(
    internal val initializerHandler: InitializerHandler<P, D>,
    internal val uiHandler: UIHandler<P, D, U>,
    internal val paymentHandler: PaymentHandler<P, D>,
    internal val beginCheckoutHandler: BeginCheckoutHandler<P, D>,
    internal val prerequisiteHandler: PreRequisiteHandler<P, D>,
    internal val apmHandler: ApmHandler<P, D>,
    internal val scaResultHandler: DefaultSCAResultHandler<P, D>,
    internal val orderRepository: OrderRepository,
    internal val userRepository: UserRepository
) : CheckoutInteractor<P, D>, SCAResultInteractor, ApmInteractor, PaymentInteractor,
    ExceptionMapper() {

    /**
     * Reading param or studio before initialize throws UninitializedPropertyAccessException.
     */
    internal lateinit var mParam: P
    /**
     * The object is never changed in place here: setData swaps in the value a handler or
     * updateLiabilityAgreeSelected returns.
     */
    internal lateinit var mData: D

    /**
     * Reads mParam, so it throws if accessed before initialize has run.
     */
    override val studio: StudioLocation
        get() = mParam.studio

    override val data: D
        get() = mData

    override val param: P
        get() = mParam

    /**
     * Worked out again on every read, so it reflects whatever data the last setData stored.
     */
    override val bookCTAClickedEventProperties: Map<String, Any>
        get() = beginCheckoutHandler.getBookCTAClickedEventProperties(param, data)

    override val checkoutKeyForAnalytics: String
        get() = beginCheckoutHandler.getCheckoutCTAKeyForAnalytics(param, data)

    override fun getPaymentEventPayload(): Map<String, Any> = paymentHandler.getPaymentEventPayload(data, param)
    override fun getPaymentMethodSelectedEventPayload(): Map<String, Any> =
        paymentHandler.getPaymentMethodSelectedEventPayload(data, param)

    override val defaultPaymentMethod: CheckoutPaymentMethod?
        get() = data.paymentMethod
    override val paymentConfig: CheckoutPaymentConfig
        get() = data.paymentConfig

    /**
     * Taken from beginCheckoutHandler, not from data, so setNewPaymentConfig does not change it.
     */
    override val apmPaymentConfig: ApmPaymentConfig?
        get() = beginCheckoutHandler.getApmConfig()

    override val uiState: StateFlow<CheckoutUIState>
        get() = uiHandler.uiState

    /**
     * Always returns true in this class.
     */
    override fun triggerCheckoutEvent(): Boolean = true

    /**
     * Loading is set on before begin and off after it returns, and begin's result is passed back
     * unchanged.
     */
    override suspend fun beginCheckout(): CheckoutInteractorResult =
        mapAnyExceptionToMBException {
            setLoading(true)
            val result = beginCheckoutHandler.begin(param, data)
            setLoading(false)
            result
        }

    /** Whether initialisation also fetches the user's gift cards. */
    protected open val fetchGiftCard: Boolean = false

    /**
     * Param is stored first because uiHandler.initialize and the initialiser use it, and data must
     * be set before refreshUI because refreshUI reads it.
     */
    override suspend fun initialize(param: P): CheckoutInitialisationResult =
        mapAnyExceptionToMBException {
            setParam(param)
            uiHandler.initialize(param)
            setData(initializerHandler.initialise(param, fetchGiftCard = fetchGiftCard))
            uiHandler.refreshUI(param, data)
            // The loading flag is cleared only after the UI has been built from the data.
            setLoading(false)
            CheckoutInitialisationResult.Success
        }

    // Initialiser functions
    protected fun setData(data: D) {
        mData = data
    }

    protected fun setParam(param: P) {
        mParam = param
    }

    override suspend fun handlePrerequisiteOkayState(): CheckoutInteractorResult = mapAnyExceptionToMBException {
        setLoading(true)
        // The data returned for the okay state is stored before beginCheckout, which reads data.
        prerequisiteHandler.handleOkayState(param, data)
            .let { initializerData -> setData(initializerData) }
        // beginCheckout sets loading on again and clears it, and its result becomes this method's
        // result.
        beginCheckout()
    }

    /**
     * Only the data is replaced here; the UI is not refreshed and loading is not changed.
     */
    override suspend fun handlePrerequisiteCanceledState(): Unit = mapAnyExceptionToMBException {
        setData(prerequisiteHandler.handleCancelled(param, data))
    }

    override fun setLoading(loading: Boolean) {
        uiHandler.setLoading(loading)
    }

    /**
     * Runs synchronously without exception mapping, and the refresh shows the new checkbox state
     * at once.
     */
    override fun handleLiabilityWaiverCheckChange(isChecked: Boolean) {
        setData(data.updateLiabilityAgreeSelected(isChecked))
        uiHandler.refreshUI(param, data)
    }

    override suspend fun handleApmFailure(
        failureType: ApmFailureType,
    ) =
        mapAnyExceptionToMBException {
            apmHandler.handleApmFailure(param, data, failureType)
        }

    override suspend fun handleApmSuccess() =
        mapAnyExceptionToMBException {
            setLoading(true)
            beginCheckoutHandler.checkout(param, data).also {
                setLoading(false)
            }
        }

    override suspend fun setNewPaymentConfig(newConfig: CheckoutPaymentConfig) =
        mapAnyExceptionToMBException {
            // Each payment change stores the handler's returned data and then rebuilds the UI from
            // it.
            setData(paymentHandler.setNewPaymentConfig(data, param, newConfig))
            uiHandler.refreshUI(param, data)
        }

    override suspend fun setNewDefaultPaymentMethod(
        newMethod: CheckoutPaymentMethod,
    ) =
        mapAnyExceptionToMBException {
            setData(paymentHandler.setNewDefaultPaymentMethod(data, param, newMethod))
            uiHandler.refreshUI(param, data)
        }

    override fun getApmEventProperties(): Map<String, Any> =
        apmHandler.getApmEventProperties(param, data, beginCheckoutHandler.getApmConfig()?.intentId.orEmpty())

    override fun shouldHideAllApm(): Boolean = apmHandler.shouldHideAllApm(data)

    // handle SCA Fragment results
    override suspend fun handleSCAResultSuccess(): CheckoutInteractorResult.Success =
        mapAnyExceptionToMBException {
            setLoading(true)
            // Takes the same checkout path as handleApmSuccess, with loading shown while
            // checkout(param, data) runs.
            beginCheckoutHandler.checkout(param, data).also {
                setLoading(false)
            }
        }

    override suspend fun handleSCAResultFailure(failureType: SCAFailureType) =
        mapAnyExceptionToMBException {
            // Loading is cleared before the failure is handled, so it does not stay on while the
            // handler runs.
            setLoading(false)
            scaResultHandler.handleFailure(param, data, failureType)
        }

    override suspend fun handleCartPollingInProgress(
        siteId: Int,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
    ) {
        // Loading stays on after this returns, and within this class handleCompleteWithBypass is
        // the member that clears it.
        setLoading(true)
        sideEffectFlow.emit(CheckoutSideEffect.PerformAction.RegisterForCartPollingBroadcast(siteId))
    }

    override suspend fun handleCompleteWithBypass(siteId: Int) =
        mapAnyExceptionToMBException {
            setLoading(false)
            // data is read into a local before the suspending repository calls, so the result uses
            // the payment method and first-purchase flag as they were at the start, even if
            // setData runs in the meantime.
            val localCurrentData = data
            // The dependent user id is passed with siteId to getOrder to fetch the order for that
            // user.
            val dependentId = userRepository.getDependentUserId()
            val order = orderRepository.getOrder(siteId, dependentId)
            CheckoutInteractorResult.Success.Generic(
                order,
                localCurrentData.paymentMethod,
                localCurrentData.isFirstTimePurchase
            )
        }
}
