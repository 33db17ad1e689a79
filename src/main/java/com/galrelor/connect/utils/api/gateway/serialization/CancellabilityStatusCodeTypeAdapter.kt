/*
 * Converts CancellabilityStatusCode to and from its integer JSON form for Gson. Reading passes the
 * element's int to CancellabilityStatusCode.fromInt, and writing emits the enum's code field as a
 * JSON primitive, so both directions must agree on the same code numbers.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.galrelor.connect.utils.api.gateway.model.CancellabilityStatusCode
import java.lang.reflect.Type

class CancellabilityStatusCodeTypeAdapter : JsonDeserializer<CancellabilityStatusCode>, JsonSerializer<CancellabilityStatusCode> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CancellabilityStatusCode? {
        return if (json != null) {
            // asInt accepts a number or a numeric string, e.g. 2 or "2", and throws for
            // non-numeric elements.
            CancellabilityStatusCode.fromInt(json.asInt);
        } else {
            null;
        };
    }

    override fun serialize(src: CancellabilityStatusCode?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src?.code);
    }
}
