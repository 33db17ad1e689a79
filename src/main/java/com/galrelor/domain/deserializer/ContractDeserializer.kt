/*
 * Builds a Contract by hand from a JSON object, parsing startDate through GsonDateDeserializer and
 * handing money, item and legacy values to the Gson context. Any exception is reported to New
 * Relic and swallowed, so callers get null instead of an error.
 */
package com.galrelor.domain.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.contract.Contract
import com.galrelor.contract.ContractItem
import com.newrelic.agent.android.NewRelic
import java.lang.reflect.Type
import java.math.BigDecimal

class ContractDeserializer : JsonDeserializer<Contract> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Contract? {
        try {
            val jsonObject = json?.asJsonObject
            if (jsonObject != null) {
                // A missing startDate is passed on as an empty string rather than skipped.
                val parsableDateString = jsonObject.get("startDate")?.asString ?: ""
                val date = GsonDateDeserializer.parseDate(parsableDateString)
                // A bad date is only logged, not fatal: the Contract is still built with a null
                // startDate.
                if (date == null) {
                    NewRelic.recordHandledException(CheckoutDateParseException(parsableDateString))
                }

                // The TypeToken keeps the generic List<ContractItem> type, which a plain class
                // literal would lose to erasure.
                val itemType: Type = object : TypeToken<List<ContractItem>?>() {}.type
                // id, name and isAutoRenewing are read without null checks, so if one is missing
                // the catch records it and null is returned. Other fields fall back to null,
                // false, an empty list or a default CatalogPackage.
                return Contract(
                    id = jsonObject.get("id").asInt,
                    name = jsonObject.get("name").asString,
                    isAutoRenewing = jsonObject.get("isAutoRenewing").asBoolean,
                    autoPayPrice = context?.deserialize<BigDecimal>(
                        jsonObject.get("autoPayPrice"),
                        BigDecimal::class.java
                    ),
                    startDate = date,
                    billingFrequencyType = jsonObject.get("billingFrequencyType")?.asString,
                    billingFrequency = jsonObject.get("billingFrequency")?.asInt,
                    totalNumberOfBillingCycles = jsonObject.get("totalNumberOfBillingCycles")?.asInt,
                    isMonthToMonth = jsonObject.get("isMonthToMonth")?.asBoolean ?: false,
                    durationDays = jsonObject.get("durationDays")?.asInt,
                    items = context?.deserialize(
                        jsonObject.get("items"),
                        itemType
                    ) ?: emptyList(),
                    discountPrice = jsonObject.get("discountPrice")?.asBigDecimal,
                    legacy = context?.deserialize(
                        jsonObject.get("legacy"),
                        CatalogPackage::class.java
                    ) ?: CatalogPackage()
                )
            }
        } catch (ex: Exception) {
            NewRelic.recordHandledException(ex)
        }
        return null
    }
}
