/*
 * Holds customer and transaction details and flattens them into a string-to-string attribute map.
 * toAttributesMap puts every field under a lowercase key, turns the two booleans into "true" or
 * "false", serializes the cart items to a JSON array string, and then removes each entry whose
 * value is null.
 */
package com.galrelor.ui.screen.appointment.model

import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

data class RoktAdAttributes(
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val mobile: String?,
    val gender: String?,
    val country: String?,
    val language: String = Locale.getDefault().language ?: "en",
    val amount: String? = null,
    val currency: String? = "USD",
    val billingAddress: String? = null,
    val billingZipCode: String? = null,
    val transactionType: String,
    val inventoryType: RoktInventoryType? = null,
    val pricingType: String? = null,
    val paymentType: String? = null,
    val ccType: String? = null,
    val attributionSurvey: Boolean = false,
    val studioId: String?,
    val sandbox: Boolean = true,
    val cartItems: Map<String, String> = emptyMap(),
){

    /**
     * The !! cannot throw, because filterValues has already removed every null value.
     */
    private fun filterNullValues(map: Map<String, String?>): Map<String, String> {
        return map.filterValues { it != null }.mapValues { it.value!! }
    }

    fun toAttributesMap(): Map<String, String> {
        val filteredCartItems = filterNullValues(cartItems)
        // Cart items are wrapped as one object inside a JSON array, so {sku=42} becomes
        // [{"sku":"42"}] and an empty map still gives [{}].
        val cartItemsJson = JSONArray().put(JSONObject(filteredCartItems))
        val cartItemsString = cartItemsJson.toString()

        val attributesMap = hashMapOf(
            "email" to email,
            "firstname" to firstName,
            "lastname" to lastName,
            "mobile" to mobile,
            "gender" to gender,
            "country" to country,
            "language" to language,
            "amount" to amount,
            "currency" to currency,
            "billingaddress1" to billingAddress,
            "billingzipcode" to billingZipCode,
            "transactiontype" to transactionType,
            "inventorytype" to inventoryType?.type,
            "pricingtype" to pricingType,
            "paymenttype" to paymentType,
            "cctype" to ccType,
            "attributionsurvey" to attributionSurvey.toString(),
            "sandbox" to sandbox.toString(),
            "studioid" to studioId,
            "cartitems" to cartItemsString
        )
        // Unset optional fields, such as email or billingzipcode, are left out rather than sent as
        // null. transactiontype, language, cartitems, attributionsurvey and sandbox come from
        // non-null values, so they are always present.
        return filterNullValues(attributesMap)
    }
}
