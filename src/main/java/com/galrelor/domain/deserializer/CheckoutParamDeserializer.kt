/*
 * Picks a CheckoutParam subtype by which marker key the JSON object contains, then has the Gson
 * context deserialize the whole object as that subtype.
 */
package com.galrelor.domain.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import java.lang.reflect.Type

class CheckoutParamDeserializer : JsonDeserializer<CheckoutParam> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CheckoutParam? {
        // Null and non-object input both yield null rather than an error.
        if (json?.isJsonObject != true)
            return null

        json.asJsonObject?.run {
            // Keys are checked in this order, so an object holding both "contract" and "pass"
            // becomes a Contract; a key present with a JSON null value still counts as present.
            when {
                get("contract") != null -> return context?.deserialize(
                    this,
                    CheckoutParam.Contract::class.java
                )
                get("giftCard") != null -> return context?.deserialize(
                    this,
                    CheckoutParam.GiftCard::class.java
                )
                get("pass") != null -> return context?.deserialize(this, CheckoutParam.Pass::class.java)
                get("introOffer") != null -> return context?.deserialize(this, CheckoutParam.IntroOffer::class.java)
                get("appointment") != null -> return context?.deserialize(this, CheckoutParam.Appointment::class.java)
                get("classDetails") != null -> return context?.deserialize(this, CheckoutParam.ClassBooking::class.java)
            }
        }

        // Reached only when none of the six marker keys is present.
        return null
    }
}
