/*
 * Picks the concrete class for a FlexPassJsonResource from the JSON "type" field. Only
 * "paymentMethodsPass" is handed back to the Gson context as FlexPassResource; a missing type, or
 * any other value, yields null.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.galrelor.connect.utils.api.gateway.model.FlexPassJsonResource
import java.lang.reflect.Type

class FlexPassGatewayResourceDeserializer : JsonDeserializer<FlexPassJsonResource<*>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): FlexPassJsonResource<*>? {
        // asJsonObject throws if the element is an array or a primitive rather than an object.
        val type = json?.asJsonObject?.get("type")?.asString ?: return null

        return when (type) {
            "paymentMethodsPass" -> context?.deserialize<FlexPassJsonResource<*>>(json, FlexPassResource::class.java)
            else -> null
        }
    }
}
