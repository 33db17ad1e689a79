/*
 * Keeps at most one cart polling receiver registered and removes it again. Calling register first
 * unregisters any earlier receiver. It then records the context so that unregister uses the same
 * one. The receiver's handled callback calls unregister, so each registration serves one
 * broadcast.
 */
package com.lorrenor.featurecheckout.presentation.sideeffecthandler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.lorrenor.featurecheckout.presentation.CartPollingBroadcast
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent

/**
 * Encapsulates dynamic registration and unregistration of a [CartPollingBroadcastReceiver].
 */
class CartPollingBroadcastRegistration(
    private var registeredContext: Context
) {
    /**
     * When null, nothing is registered; otherwise it is the receiver registered in
     * registeredContext.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Guards receiver and registeredContext; JVM monitors are reentrant, so the nested unregister
     * inside register does not deadlock.
     */
    private val lock = Any()

    fun register(
        context: Context,
        siteId: Int,
        onResult: (CheckoutUIIntent.ActionResult.SCAAuthorisationResult) -> Unit
    ) {
        synchronized(lock) {
            // Ensure any existing receiver is removed first.
            unregister()
            val filter = IntentFilter().apply {
                addAction(CartPollingBroadcast.ACTION_CART_SUCCESS)
                addAction(CartPollingBroadcast.ACTION_CART_TIMEOUT)
                addAction(CartPollingBroadcast.ACTION_CART_ERROR)
            }
            // Passing unregister as onHandled makes the receiver remove itself after its first
            // handled broadcast.
            val newReceiver = CartPollingBroadcastReceiver(siteId, onResult) { unregister() }
            receiver = newReceiver
            registeredContext = context
            // RECEIVER_NOT_EXPORTED stops other apps from delivering these actions to the
            // receiver.
            ContextCompat.registerReceiver(
                context,
                newReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    fun unregister() {
        synchronized(lock) {
            receiver?.let { r ->
                try {
                    registeredContext.unregisterReceiver(r)
                } catch (_: Exception) {
                    // Receiver might already be unregistered or context invalid; safe to ignore.
                }
                // The field is cleared even if unregisterReceiver threw, so a later unregister
                // does not try to remove it again.
                receiver = null
            }
        }
    }
}
