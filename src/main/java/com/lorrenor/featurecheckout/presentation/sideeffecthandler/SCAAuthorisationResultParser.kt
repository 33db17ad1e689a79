/*
 * Maps the result code and Intent extras from SCA authorisation into a checkout result intent, or
 * into null when a non-OK result carries no data. An OK result always yields a form of completion,
 * with the cart polling variants chosen from the bypass, strategy and site id extras. Any other
 * code, including null, is read through its payment status, which may produce a failure, a timeout
 * or a completion.
 */
package com.lorrenor.featurecheckout.presentation.sideeffecthandler

import android.app.Activity
import android.content.Intent
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.SCAFailureType

object SCAAuthorisationResultParser {
    fun parse(resultCode: Int?, data: Intent?): CheckoutUIIntent.ActionResult.SCAAuthorisationResult? {
        return if (resultCode == Activity.RESULT_OK) {
            parseSuccessResult(data)
        } else {
            parseNonOkResult(data)
        }
    }

    private fun parseSuccessResult(data: Intent?): CheckoutUIIntent.ActionResult.SCAAuthorisationResult {
        // A null Intent makes every flag read false, so an OK result without data ends in
        // Complete.
        val bypassCheckoutCartPolling = data?.getBooleanExtra(
            "extra_bypass_checkout", false
        ) ?: false
        val authCompletionStrategy = data?.getStringExtra("extra_auth_completion_strategy")
        val hasSiteId = data?.hasExtra("extra_site_id") ?: false
        // The -1 fallback never decides cart polling, because hasSiteId gates that.
        val siteId = data?.getIntExtra("extra_site_id", -1) ?: -1
        val cartPollingInProgress = data?.getBooleanExtra(
            "extra_cart_polling_in_progress", false
        ) ?: false
        // Cart polling is only used when checkout was bypassed with the cart polling strategy for a known site
        val useCartPolling = bypassCheckoutCartPolling &&
                authCompletionStrategy == "CartPolling" &&
                hasSiteId

        // For example, bypass true, strategy "CartPolling", site id 42 and polling in progress
        // gives CartPollingInProgress(42). The same extras with polling not in progress give
        // CompleteWithBypass(42).
        return if (useCartPolling) {
            if (cartPollingInProgress) {
                CheckoutUIIntent.ActionResult.SCAAuthorisationResult.CartPollingInProgress(siteId)
            } else {
                CheckoutUIIntent.ActionResult.SCAAuthorisationResult.CompleteWithBypass(siteId)
            }
        } else {
            CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Complete
        }
    }

    private fun parseNonOkResult(data: Intent?): CheckoutUIIntent.ActionResult.SCAAuthorisationResult? {
        if (data == null) return null

        val paymentStatus = data.getStringExtra("extra_payment_status_string")
        val cancellationReason = data.getStringExtra("extra_cancellation_reason")

        // Only CANCELED passes the cancellation reason along. An unknown or missing status falls
        // through to Complete.
        return when (paymentStatus) {
            "FAILED" -> {
                CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Failure(SCAFailureType.Failure)
            }
            "CANCELED" -> {
                CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Failure(
                    SCAFailureType.Failure,
                    cancellationReason
                )
            }
            "TIMED_OUT" -> {
                CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Failure(SCAFailureType.Timeout)
            }
            else -> CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Complete
        }
    }
}
