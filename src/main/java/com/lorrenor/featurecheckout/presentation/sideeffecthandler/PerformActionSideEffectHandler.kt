/*
 * Carries out checkout side effects that need the hosting bottom sheet fragment: screenshots,
 * Google Pay, phone calls and cart polling. Most branches delegate to the legacy handler using the
 * fragment's context. The screenshot and cart polling branches report their outcomes back as view
 * model intents, which closes the loop from side effect to intent. The cart polling registration
 * is optional, so registration requests do nothing when it is null.
 */
package com.lorrenor.featurecheckout.presentation.sideeffecthandler

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel

class PerformActionSideEffectHandler(
    private val fragment: BottomSheetDialogFragment,
    private val legacyHandler: LegacyHandler,
    private val googlePayHandler: GooglePayHandler,
    private val viewModel: CheckoutViewModel,
    private val cartPollingRegistration: CartPollingBroadcastRegistration? = null
) {
    fun handle(action: CheckoutSideEffect.PerformAction) {
        when (action) {
            is CheckoutSideEffect.PerformAction.GetFTCScreenShotBitmap -> {
                // Both outcomes of the screenshot Result go back to the view model. Success sends
                // the bitmap with the fragment's context, and failure sends the throwable.
                legacyHandler.getScreenshotBitmap(fragment, fragment.view).also { result ->
                    result
                        .onSuccess { bitmap ->
                            val context = fragment.requireContext()
                            // requireContext throws if the fragment is no longer attached when the
                            // screenshot succeeds.
                            viewModel.intent(CheckoutUIIntent.ActionResult.FTCScreenShotResult.Success(bitmap, context))
                        }.onFailure { error ->
                            viewModel.intent(CheckoutUIIntent.ActionResult.FTCScreenShotResult.Failure(error))
                        }
                }
            }
            is CheckoutSideEffect.PerformAction.PayWithGpay -> {
                // The payment configuration is initialised with the publishable key before the
                // flow is started with the secret.
                legacyHandler.initPaymentConfigurationForGpayWithPublishableKey(fragment.requireContext(), action.publishableKey)
                googlePayHandler.startPaymentFlow(action.secret)
            }
            is CheckoutSideEffect.PerformAction.CallBusiness -> {
                val phoneNumber = action.phoneNumber
                legacyHandler.makePhoneCall(fragment.requireContext(), phoneNumber)
            }
            is CheckoutSideEffect.PerformAction.RegisterForCartPollingBroadcast -> {
                // Each result from the registration callback is forwarded unchanged as a view
                // model intent.
                cartPollingRegistration?.register(fragment.requireContext(), action.siteId) { result ->
                    viewModel.intent(result)
                }
            }
            CheckoutSideEffect.PerformAction.StopCartPollingService -> {
                legacyHandler.stopCartPollingService(fragment.requireContext().applicationContext)
            }
        }
    }
}
