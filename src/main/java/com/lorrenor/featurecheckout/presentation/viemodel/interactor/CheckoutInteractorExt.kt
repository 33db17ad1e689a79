/*
 * Derives session analytics values from an interactor's current order and payment method.
 * getSessionProperties classifies the flow and flags APM and gift card use;
 * getCheckoutAnalyticsContext adds checkoutType and checkoutProperties, and the two properties
 * recompute the same on every read.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsContext
import com.lorrenor.featurecheckout.application.analytics.CheckoutSessionProperties
import com.galrelor.payments.getGiftCardAmount
import com.galrelor.pricingoption.UserPass
import java.math.BigDecimal

private const val FLOW_TYPE_PURCHASE = "purchase"
private const val FLOW_TYPE_ZERO_DOLLAR = "zero_dollar"
private const val FLOW_TYPE_BOOKING_WITH_PASS = "booking_with_pass"

fun CheckoutInteractor<*, *>.getSessionProperties(): CheckoutSessionProperties {
  // Copied into a local so the ClassBooking smart cast below works; an interface property cannot
  // be smart cast.
  val data = data
  val order = data.order
  val total = order.total.total
  val paymentMethod = data.paymentMethod

  // The pass check comes first: a ClassBooking paid with a UserPass is booking_with_pass even with
  // a positive total. Otherwise a total of 20 gives purchase, while null or 0 gives zero_dollar.
  val flowType = when {
    data is CheckoutInteractorState.ClassBooking &&
      data.selectedPaymentOption is UserPass -> FLOW_TYPE_BOOKING_WITH_PASS
    total != null && total > BigDecimal.ZERO -> FLOW_TYPE_PURCHASE
    else -> FLOW_TYPE_ZERO_DOLLAR
  }

  return CheckoutSessionProperties(
    flowType = flowType,
    cartId = order.id,
    isApm = paymentMethod?.isApm == true,
    hasGiftCard = order.paymentMethods.getGiftCardAmount() > BigDecimal.ZERO
  )
}

fun CheckoutInteractor<*, *>.getCheckoutAnalyticsContext(): CheckoutAnalyticsContext {
  val sessionAnalyticsContext = getSessionProperties()
  return CheckoutAnalyticsContext(
    checkoutType = checkoutType.type,
    flowType = sessionAnalyticsContext.flowType,
    cartId = sessionAnalyticsContext.cartId,
    isApm = sessionAnalyticsContext.isApm,
    hasGiftCard = sessionAnalyticsContext.hasGiftCard,
    checkoutProperties = checkoutProperties,
  )
}

val CheckoutInteractor<*, *>.sessionProperties: CheckoutSessionProperties
  /**
   * The explicit JVM name keeps this getter from clashing with the getSessionProperties function's
   * JVM signature.
   */
  @JvmName("sessionPropertiesOf") get() = getSessionProperties()

val CheckoutInteractor<*, *>.checkoutAnalyticsContext: CheckoutAnalyticsContext
  @JvmName("checkoutAnalyticsContextOf") get() = getCheckoutAnalyticsContext()
