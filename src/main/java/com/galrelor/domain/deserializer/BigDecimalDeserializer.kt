/*
 * Gson adapter that reads a JSON primitive as a BigDecimal, giving null for a null element and
 * turning a malformed number into a Gson parse error.
 */
package com.galrelor.domain.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.math.BigDecimal

class BigDecimalDeserializer : JsonDeserializer<BigDecimal> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): BigDecimal? {
        try {
            return json?.asJsonPrimitive?.asBigDecimal
        } catch (ex: IllegalArgumentException) {
            // asBigDecimal throws NumberFormatException, a subclass of IllegalArgumentException,
            // for text such as "abc"; rewrapping keeps the original as the cause.
            throw JsonParseException(ex.message, ex)
        }
    }
}
