/*
 * Builds a checkout interactor for a parameter, mirrors its UI state into the caller's state flow,
 * runs its initialisation and then reports the outcome. The caller supplies the view model's state
 * flow, side-effect flow and scope. initialize returns only after four steps have run in order:
 * initialisation, any side effect that follows from it, a screen-view event and a load-time
 * metric. Neither tracker receives data before the interactor has initialised.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.VirtualClassIapBlockedException
import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.application.performance.CheckoutPerformanceTracker
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInitialisationResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorFactory
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.sessionProperties
import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.analytics.OriginInfo

import javax.inject.Inject

import kotlin.time.Duration
import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CheckoutVMInteractorInitializer @Inject constructor(
    private val contractInteractorFactory: CheckoutInteractorFactory,
    private val performanceTracker: CheckoutPerformanceTracker,
    private val analyticsTracker: CheckoutAnalyticsTracker
) {
    /**
     * Suspends until the interactor has initialised and any resulting side effect has been
     * emitted, so the caller gets an interactor that is already set up.
     */
    suspend fun initialize(
        param: CheckoutParam,
        uiState: MutableStateFlow<CheckoutUIState>,
        sideEffect: MutableSharedFlow<CheckoutSideEffect>,
        viewModelScope: CoroutineScope
    ): CheckoutInteractor<CheckoutParam, CheckoutInteractorState> {
        val interactor = contractInteractorFactory.create(param)

        // Started before initialize so that states the interactor publishes while initialising
        // already reach the caller's flow. The collector stays alive as long as viewModelScope
        // does.
        viewModelScope.launch {
            interactor.uiState.collect { newUIState ->
                uiState.value = newUIState
            }
        }

        // The timed window covers initialisation plus the side-effect emit below, so an emit that
        // suspends adds to the reported load time.
        val startTime = TimeSource.Monotonic.markNow()
        val initializationResult = interactor.initialize(param)
        // Only the intro-offer and blocked results produce a side effect; every other result goes
        // straight on to tracking.
        when (initializationResult) {
            is CheckoutInitialisationResult.IntroOfferApplied -> {
                sideEffect.emit(CheckoutSideEffect.Navigation.ToIntroOfferDialog)
            }

            is CheckoutInitialisationResult.VirtualClassIapBlocked -> {
                sideEffect.emit(CheckoutSideEffect.CheckoutComplete.Failure(VirtualClassIapBlockedException()))
            }

            else -> Unit
        }

        val loadTime = startTime.elapsedNow()
        val type = interactor.checkoutType.type

        trackScreenViewedEvent(interactor)
        trackMetric(type, loadTime)

        return interactor
    }

    private fun trackMetric(
        type: String,
        time: Duration
    ) {
        val attributes = mutableMapOf<String, String>().apply {
            put(CHECKOUT_TYPE_ATTR, type)
        }
        // Truncates toward zero, so a load of 250.9 ms is reported as 250.
        val ms = time.inWholeMilliseconds
        performanceTracker.track(
            CHECKOUT_LOAD_TIME_METRIC,
            attributes,
            ms
        )
    }

    private fun trackScreenViewedEvent(
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>
    ) {
        val eventType = EventType.ScreenViewed
        // The view name is the quick-book dialog one for every checkout type; the type itself goes
        // to the tracker as the separate checkoutType argument.
        val event = Event(
            OriginInfo.OriginView.QUICK_BOOK_DIALOG.viewName,
            eventType,
            interactor.viewEventProperties
        )

        analyticsTracker.track(
            event,
            interactor.checkoutType,
            interactor.sessionProperties
        )
    }

    /**
     * Metric name and attribute key for the load-time measurement.
     */
    private companion object {
        const val CHECKOUT_TYPE_ATTR = "CHECKOUT_TYPE"
        const val CHECKOUT_LOAD_TIME_METRIC = "CHECKOUT_LOAD_TIME"
    }
}
