/*
 * Turns cart polling broadcasts into SCA authorisation results for one site, then signals that the
 * broadcast was handled. Success becomes a bypass completion carrying the constructor's siteId.
 * Timeout and error become failures of the matching type.
 */
package com.lorrenor.featurecheckout.presentation.sideeffecthandler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorrenor.featurecheckout.presentation.CartPollingBroadcast
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.SCAFailureType

/**
 * BroadcastReceiver that receives Cart Polling results via Intents and forwards them
 * as SCA authorisation results.
 */
internal class CartPollingBroadcastReceiver(
    private val siteId: Int,
    private val onResult: (CheckoutUIIntent.ActionResult.SCAAuthorisationResult) -> Unit,
    private val onHandled: () -> Unit
) : BroadcastReceiver() {
    /**
     * A null intent or action returns early without calling onHandled, so the receiver stays
     * registered.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        val action = intent.action ?: return
        when (action) {
            CartPollingBroadcast.ACTION_CART_SUCCESS -> {
                onResult(
                    CheckoutUIIntent.ActionResult.SCAAuthorisationResult.CompleteWithBypass(siteId)
                )
            }
            CartPollingBroadcast.ACTION_CART_TIMEOUT -> {
                onResult(
                    CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Failure(SCAFailureType.Timeout)
                )
            }
            CartPollingBroadcast.ACTION_CART_ERROR -> {
                onResult(
                    CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Failure(SCAFailureType.Failure)
                )
            }
        }
        // This runs for every action that gets past the early returns, including unrecognised ones
        // that produced no result.
        onHandled()
    }
}
