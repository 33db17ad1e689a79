/*
 * Picks the concrete class for a CoursesJsonResource from the JSON "type" field. Only "course" is
 * handed back to the Gson context as CoursesResource; a missing type, or any other value, yields
 * null rather than a fallback object.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.galrelor.connect.utils.api.gateway.model.CoursesJsonResource
import java.lang.reflect.Type

class CoursesGatewayResourceDeserializer : JsonDeserializer<CoursesJsonResource<*>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CoursesJsonResource<*>? {
        // asJsonObject throws if the element is an array or a primitive rather than an object.
        val type = json?.asJsonObject?.get("type")?.asString ?: return null

        return when (type) {
            "course" -> context?.deserialize<CoursesJsonResource<*>>(json, CoursesResource::class.java)
            else -> null
        }
    }
}
