/*
 * Outcomes of initialize: plain success, an applied intro offer, or a blocked virtual class IAP.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

sealed class CheckoutInitialisationResult {
  data object Success : CheckoutInitialisationResult()
  data object IntroOfferApplied : CheckoutInitialisationResult()
  data object VirtualClassIapBlocked : CheckoutInitialisationResult()
}
