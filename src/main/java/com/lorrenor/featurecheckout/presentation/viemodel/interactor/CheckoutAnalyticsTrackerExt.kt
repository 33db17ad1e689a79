/*
 * Sends checkout analytics events built from an interactor's current state: payment_authorization
 * with a caller-chosen type and optional extra data, and a checkout cancellation carrying the
 * abandoned reason. Both pass the interactor's checkoutType and freshly computed session
 * properties to trackIfEnabled.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType

fun CheckoutAnalyticsTracker.trackPaymentAuthorization(
  interactor: CheckoutInteractor<*, *>,
  eventType: EventType,
  extraData: Map<String, Any?> = emptyMap()
) {
  // Skips building a merged map when there is nothing to add; null extraData values are dropped,
  // and on a key clash the others override checkoutProperties.
  val properties = if (extraData.isEmpty()) {
    interactor.checkoutProperties
  } else {
    // Example: checkoutProperties {a=1} with extraData {a=2, b=null} yields {a=2}.
    interactor.checkoutProperties + extraData.filterValues { it != null }.mapValues { it.value!! }
  }

  trackIfEnabled(
    event = Event(
      name = "payment_authorization",
      type = eventType,
      data = properties
    ),
    checkoutType = interactor.checkoutType,
    sessionProperties = interactor.getSessionProperties()
  )
}

fun CheckoutAnalyticsTracker.trackCheckoutCancelled(
  interactor: CheckoutInteractor<*, *>,
  abandonedReason: String
) {
  // A new mutable copy, so the reason is added without changing the interactor's map; it replaces
  // any existing abandoned_reason entry.
  val properties = interactor.checkoutProperties.toMutableMap()
  properties["abandoned_reason"] = abandonedReason

  trackIfEnabled(
    event = Event(
      name = "checkout",
      type = EventType.ActionCancelled,
      data = properties
    ),
    checkoutType = interactor.checkoutType,
    sessionProperties = interactor.getSessionProperties()
  )
}
