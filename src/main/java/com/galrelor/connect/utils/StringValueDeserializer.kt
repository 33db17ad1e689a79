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

/**
 * Gson adapter for StringValue: AnyValue maps to a JSON string, Resource to an object with "resId"
 * and "args", and deserialize reads both shapes back.
 */
class StringValueDeserializer : JsonDeserializer<StringValue>, JsonSerializer<StringValue> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): StringValue {
        return when {
            json == null -> StringValue.Empty
            json.isJsonPrimitive -> StringValue.AnyValue(json.asString)
            json.isJsonObject -> {
                val jsonObject = json.asJsonObject
                if (jsonObject.has("resId")) {
                    val resId = jsonObject["resId"].asInt
                    // Every arg comes back as a String, whatever its type was, because serialize
                    // writes each arg with toString().
                    val args = jsonObject["args"].asJsonArray.map { it.asString }.toTypedArray()
                    StringValue.Resource(resId, *args)
                } else {
                    // An object without "resId", a JSON null or an array all map to Empty.
                    StringValue.Empty
                }
            }

            else -> StringValue.Empty
        }
    }

    override fun serialize(
        src: StringValue?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Empty and any other subtype become {}, which deserializes back to Empty.
        return when (src) {
            is StringValue.AnyValue -> JsonPrimitive(src.value)
            is StringValue.Resource -> JsonObject().apply {
                addProperty("resId", src.resId)
                val argsArray = JsonArray().apply {
                    src.args.forEach { add(JsonPrimitive(it.toString())) }
                }
                add("args", argsArray)
            }

            else -> JsonObject()
        }
    }
}
