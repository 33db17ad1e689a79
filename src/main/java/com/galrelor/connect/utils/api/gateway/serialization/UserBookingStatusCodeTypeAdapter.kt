/*
 * A Gson adapter that maps UserBookingStatusCode to and from a plain JSON integer. Reading goes
 * through UserBookingStatusCode.fromInt, and writing emits the code's value field.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.galrelor.connect.utils.api.gateway.model.UserBookingStatusCode
import java.lang.reflect.Type

class UserBookingStatusCodeTypeAdapter : JsonDeserializer<UserBookingStatusCode>, JsonSerializer<UserBookingStatusCode> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): UserBookingStatusCode? {
        // A null element gives null. Otherwise the element is read as an Int, so a value of 2
        // becomes fromInt(2).
        return json?.asInt?.let { UserBookingStatusCode.fromInt(it) }
    }

    override fun serialize(
        src: UserBookingStatusCode?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Wraps value in a JsonPrimitive, the reverse of the fromInt lookup.
        return JsonPrimitive(src?.value)
    }
}
