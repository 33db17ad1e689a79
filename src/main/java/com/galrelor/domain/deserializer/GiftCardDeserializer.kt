/*
 * Builds a GiftCard from a JSON object in which every field is optional, handing the credit amount
 * and legacy catalog item to the Gson context. Null input returns null, and non-object input
 * throws inside the try, is reported to New Relic and also ends in null.
 */
package com.galrelor.domain.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.giftcard.GiftCard
import com.newrelic.agent.android.NewRelic
import java.lang.reflect.Type
import java.math.BigDecimal

class GiftCardDeserializer : JsonDeserializer<GiftCard> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GiftCard? {
        try {
            val jsonObject = json?.asJsonObject
            if (jsonObject != null) {
                // Absent fields get defaults: creditAmount becomes BigDecimal.ZERO,
                // isPromotedInConnect false, legacy a default CatalogItem, and the strings null.
                return GiftCard(
                    id = jsonObject.get("id")?.asString,
                    name = jsonObject.get("name")?.asString,
                    type = jsonObject.get("type")?.asString,
                    creditAmount = context?.deserialize<BigDecimal>(
                        jsonObject.get("creditAmount"),
                        BigDecimal::class.java
                    ) ?: BigDecimal.ZERO,
                    isPromotedInConnect = jsonObject.get("isPromotedInConnect")?.asBoolean ?: false,
                    expirationString = jsonObject.get("expirationString")?.asString,
                    legacy = context?.deserialize(
                        jsonObject.get("legacy"),
                        CatalogItem::class.java
                    ) ?: CatalogItem()
                )
            }
        } catch (ex: Exception) {
            // Swallowing the exception means a malformed gift card yields null rather than failing
            // the surrounding parse.
            NewRelic.recordHandledException(ex)
        }
        return null
    }
}
