/*
 * Handles the three outcomes of a Gpay action result: cancelled, completed and failed. Each
 * outcome records a payment authorization event with its own event type and logs a payment
 * breadcrumb whose step is "PaymentSheet.Completion" and whose result names the outcome. Only the
 * completed outcome goes further: it calls handleApmSuccess and passes the result to
 * CheckoutVMHandleSuccess. logStripeBreadCrumb adds the shared attributes (payment method, intent
 * id, polling flag, contract flag) to each outcome's map before it is sent.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.ApmInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FTCInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.PaymentInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.trackPaymentAuthorization
import com.galrelor.analytics.EventType
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow

class CheckoutVMGpayHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val checkoutVMHandleSuccess: CheckoutVMHandleSuccess,
    private val analyticsTracker: CheckoutAnalyticsTracker
) {
    /**
     * isForContract is only used as a breadcrumb attribute; ftcInteractor is only forwarded on
     * completion and may be null.
     */
    suspend fun handle(
        intent: CheckoutUIIntent.ActionResult.Gpay,
        apmInteractor: ApmInteractor,
        interactor: CheckoutInteractor<CheckoutParam, CheckoutInteractorState>,
        isForContract: Boolean,
        paymentInteractor: PaymentInteractor,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
        ftcInteractor: FTCInteractor?
    ) {
        when (intent) {
            is CheckoutUIIntent.ActionResult.Gpay.Result.Cancelled -> {
                // The cancellation reason is always "cross_button_dismissed" on this path,
                // whatever actually closed the sheet.
                val properties = mapOf(
                    "cancellation_reason" to "cross_button_dismissed"
                )

                analyticsTracker.trackPaymentAuthorization(
                    interactor,
                    EventType.ActionCancelled,
                    properties
                )

                logStripeBreadCrumb(
                    paymentInteractor = paymentInteractor,
                    apmInteractor = apmInteractor,
                    attributes = mutableMapOf<String, Any?>().apply {
                        put("step", "PaymentSheet.Completion")
                        put("result", "cancelled")
                    },
                    isForContract = isForContract
                )
            }

            is CheckoutUIIntent.ActionResult.Gpay.Result.Completed -> {
                // The success event and breadcrumb are recorded before handleApmSuccess is called,
                // so they reflect the sheet's result and not the later success handling.
                analyticsTracker.trackPaymentAuthorization(interactor, EventType.ActionSuccess)

                logStripeBreadCrumb(
                    paymentInteractor = paymentInteractor,
                    apmInteractor = apmInteractor,
                    attributes = mutableMapOf<String, Any?>().apply {
                        put("step", "PaymentSheet.Completion")
                        put("result", "completed")
                    },
                    isForContract = isForContract
                )

                // The sheet's completion is turned into a result here and then handed to the
                // shared success handler together with the side effect flow.
                val result = apmInteractor.handleApmSuccess()
                checkoutVMHandleSuccess.handle(
                    result,
                    ftcInteractor,
                    interactor,
                    sideEffectFlow
                )
            }

            is CheckoutUIIntent.ActionResult.Gpay.Result.Failed -> {
                // When the error has no message the map stays empty, so no failure_reason key is
                // sent; for example, message "Card declined" gives {failure_reason=Card declined}.
                val properties = buildMap {
                    intent.error.message?.let { put("failure_reason", it) }
                }
                analyticsTracker.trackPaymentAuthorization(interactor, EventType.ActionFailed, properties)

                logStripeBreadCrumb(
                    paymentInteractor = paymentInteractor,
                    apmInteractor = apmInteractor,
                    attributes = mutableMapOf<String, Any?>().apply {
                        put("step", "PaymentSheet.Completion")
                        put("result", "failed")
                        // The error is put in even when null, because logStripeBreadCrumb removes
                        // null values before sending.
                        put("error", intent.error.message)
                    },
                    isForContract = isForContract
                )
            }
        }
    }

    private fun logStripeBreadCrumb(
        paymentInteractor: PaymentInteractor,
        apmInteractor: ApmInteractor,
        attributes: MutableMap<String, Any?>,
        isForContract: Boolean
    ) {
        // The payment method falls back to an empty string rather than null, so the key is always
        // kept; a missing APM config makes the intent id null, so that key is dropped.
        attributes["paymentMethod"] = paymentInteractor.defaultPaymentMethod?.name ?: ""
        attributes["paymentIntentId"] = apmInteractor.apmPaymentConfig?.intentId
        // This handler always reports that the flow did not come from polling.
        attributes["isFromPollingPaymentFlow"] = false
        attributes["isContract"] = isForContract

        // Null values are left out of the breadcrumb.
        @Suppress("UNCHECKED_CAST")
        legacyHandler.trackStripeBreadCrumbs(attributes.filterValues { it != null } as Map<String, Any>)
    }
}
