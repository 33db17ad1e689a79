/*
 * Adapts Stripe's GooglePayLauncher to the checkout GooglePayHandler. initialise builds the
 * launcher on the fragment, and startPaymentFlow presents it for a payment intent client secret.
 * Each launcher result is turned into a Gpay intent and sent to the view model. initialise must
 * run before isGpayReady can turn true and before startPaymentFlow, because the launcher is a
 * lateinit property.
 */
package com.lorrenor.featurecheckout.framework

import androidx.fragment.app.Fragment

import com.lorrenor.featurecheckout.presentation.sideeffecthandler.GooglePayHandler
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayLauncher

class DefaultGooglePayHandler(
    private val fragment: Fragment,
    private val viewModel: CheckoutViewModel,
    private val legacyHandler: LegacyHandler
) : GooglePayHandler {
    /**
     * Starts false and is set only by the launcher's ready callback; nothing here sets it back to
     * false.
     */
    private var isGpayReady = false
    private lateinit var launcher: GooglePayLauncher

    /**
     * Resolved lazily on first use inside initialise. It first sets up Google Pay payment
     * configuration for country "US" with the fragment's context, so the fragment must be attached
     * by then. It always yields Production.
     */
    private val env: GooglePayEnvironment by lazy {
        legacyHandler.initPaymentConfigurationForGpay(fragment.requireContext(), "US")
        GooglePayEnvironment.Production
    }

    override fun initialise() {
        launcher = GooglePayLauncher(
            fragment = fragment,
            config = GooglePayLauncher.Config(
                environment = env,
                merchantCountryCode = "US",
                merchantName = "Lorrenor, Inc.",
                isEmailRequired = false,
                billingAddressConfig = GooglePayLauncher.BillingAddressConfig(),
                existingPaymentMethodRequired = false,
                allowCreditCards = true,
            ),
            readyCallback = { isGpayReady = true }
        ) { result ->
            viewModel.intent(result.toIntent())
        }
    }

    override fun isGpayReady() = isGpayReady
    override fun startPaymentFlow(clientSecret: String) =
        launcher.presentForPaymentIntent(clientSecret)

    /**
     * Maps cancel and completion to the matching Gpay results, and failure to Failed carrying the
     * launcher's error.
     */
    fun GooglePayLauncher.Result.toIntent(): CheckoutUIIntent.ActionResult.Gpay = when (this) {
        GooglePayLauncher.Result.Canceled -> CheckoutUIIntent.ActionResult.Gpay.Result.Cancelled
        GooglePayLauncher.Result.Completed -> CheckoutUIIntent.ActionResult.Gpay.Result.Completed
        is GooglePayLauncher.Result.Failed -> CheckoutUIIntent.ActionResult.Gpay.Result.Failed(
            this.error
        )
    }


}
