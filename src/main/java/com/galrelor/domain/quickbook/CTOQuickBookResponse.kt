/*
 * Holds the result of a quick-booked class type object, with its cart, payment method, pricing
 * reference, survey flag and order id.
 */
package com.galrelor.domain.quickbook

import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.connect.quickbook.QuickBookContract
import com.galrelor.connect.utils.Constants
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.dataModels.PricingReference

data class CTOQuickBookResponse(
    val classTypeObject: ClassTypeObject?,
    val cart: Cart?,
    val paymentMethod: PaymentMethod?,
    val pricingReference: PricingReference?,
    val showAttributionSurvey: Boolean,
    val orderId: Long,
    val qbViewState: QuickBookContract.ViewState?,
    val paymentType: Constants.CashlessPaymentType? = null
)
