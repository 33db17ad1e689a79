package com.galrelor.android.api.sales.model.payments

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The difference between PaymentMethodRequestBody and PaymentMethod is
 * the PaymentMethodRequestBody have intendedPurchaseMasterLocationId field.
 */
data class PaymentMethodRequestBody(
        @SerializedName("intendedPurchaseMasterLocationId")
        var intendedPurchaseMasterLocationId: String? = null
) : PaymentMethod(), Serializable
