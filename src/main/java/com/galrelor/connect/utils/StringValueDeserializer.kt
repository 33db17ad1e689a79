/*
 * Converts StringValue to and from Gson JSON. A plain value becomes a JSON string, a resource
 * reference becomes an object with resId and an args array, and anything else becomes an empty
 * object. deserialize reverses each of these shapes and uses readArg to bring argument types back.
 */
package com.galrelor.connect.utils

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class StringValueDeserializer : JsonDeserializer<StringValue>, JsonSerializer<StringValue> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): StringValue {
        return when {
            // A missing element, and any shape not matched below such as an array or JSON null,
            // reads back as Empty.
            json == null -> StringValue.Empty
            json.isJsonPrimitive -> StringValue.AnyValue(json.asString)
            json.isJsonObject -> {
                val jsonObject = json.asJsonObject
                // An object without resId is what serialize writes for Empty or null, so it maps
                // back to Empty.
                if (jsonObject.has("resId")) {
                    val resId = jsonObject["resId"].asInt
                    // Numeric args come back as Long or Double; every other arg comes back as a
                    // String, because serialize writes it with toString().
                    val args = jsonObject["args"].asJsonArray.map { readArg(it) }.toTypedArray()
                    StringValue.Resource(resId, *args)
                } else {
                    StringValue.Empty
                }
            }

            else -> StringValue.Empty
        }
    }

    private fun readArg(element: JsonElement): Any {
        if (!element.isJsonPrimitive || !element.asJsonPrimitive.isNumber) return element.asString
        val text = element.asString
        // Numeric text with a decimal point or an exponent becomes a Double and other numbers
        // become a Long, so 2.5 gives 2.5 and 3 gives 3L. An Int argument therefore returns as a
        // Long.
        return if (text.any { it == '.' || it == 'e' || it == 'E' }) element.asDouble else element.asLong
    }

    override fun serialize(
        src: StringValue?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return when (src) {
            is StringValue.AnyValue -> JsonPrimitive(src.value)
            is StringValue.Resource -> JsonObject().apply {
                addProperty("resId", src.resId)
                val argsArray = JsonArray().apply {
                    src.args.forEach { add(if (it is Number) JsonPrimitive(it) else JsonPrimitive(it.toString())) }
                }
                add("args", argsArray)
            }

            else -> JsonObject()
        }
    }
}
