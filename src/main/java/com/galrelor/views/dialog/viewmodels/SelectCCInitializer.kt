/*
 * Bundles the inputs of a payment-method selection step into one Serializable holder: the
 * configuration, the preselected method, location, checkout mode, display flags and three result
 * callbacks.
 */
package com.galrelor.views.dialog.viewmodels

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsContext
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.util.TaskCallback
import com.galrelor.domain.Location
import com.galrelor.domain.checkout.CheckoutMode
import java.io.Serializable
import java.math.BigDecimal

/**
 * JvmOverloads gives Java callers an extra constructor that leaves out eventContext and uses a new
 * CheckoutAnalyticsContext.
 */
class SelectCCInitializer @JvmOverloads constructor(
    var paymentConfiguration: PaymentConfiguration?,
    val initialChosenPaymentMethod: PaymentMethod?,
    val location: Location?,
    val checkoutMode: CheckoutMode,
    val successListener: TaskCallback<Map<PaymentMethod, BigDecimal>>,
    val addedPaymentListener: TaskCallback<PaymentMethod>,
    val updatedAvailablePaymentsListener: TaskCallback<PaymentConfiguration>,
    val isGooglePayReady: Boolean,
    val hideAllApms: Boolean,
    val eventContext: CheckoutAnalyticsContext = CheckoutAnalyticsContext()
) : Serializable
