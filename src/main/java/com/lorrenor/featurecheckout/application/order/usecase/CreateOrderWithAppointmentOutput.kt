/*
 * Bundles the created order with its bookability status and the selected and available other-type
 * pricing options, both of which may be null.
 */
package com.lorrenor.featurecheckout.application.order.usecase

import com.galrelor.appointment.BookabilityStatus
import com.galrelor.order.Order
import com.galrelor.pricingoption.PricingOption

data class CreateOrderWithAppointmentOutput(
  val order: Order,
  val bookabilityStatus: BookabilityStatus,
  val selectedPricingOption: PricingOption.Other?,
  val availablePricingOptions: List<PricingOption.Other>?
)
