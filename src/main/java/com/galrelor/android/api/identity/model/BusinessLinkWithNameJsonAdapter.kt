/*
 * Converts BusinessLinkWithName to and from JSON with Moshi's streaming reader and writer.
 * fromJson looks up each property name in a fixed option table, passes the value to one shared
 * nullable-string adapter, and skips names that are not in the table. toJson writes all nine names
 * itself. The branch numbers in fromJson must follow the order of names in options, so a new field
 * needs an entry in options, a matching branch, and a writer call.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BusinessLinkWithNameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BusinessLinkWithName>() {
    /**
     * selectName returns a name's index in this list, or -1 when the name is not in it; for
     * example "profileId" gives 3, which fromJson stores into profileId, and "userFirstName" gives
     * 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "userId",
        "membershipId", "profileId", "subscriberId", "customerId", "createdOnUtc",
        "userFirstName", "userLastName")

    /**
     * One adapter serves every field because all nine are nullable String; the "id" argument only
     * names the property in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(" + "BusinessLinkWithName" + ")"

    /**
     * Every field starts as null and is overwritten when its name appears, so absent keys give
     * null and a repeated key keeps its last value; {"userId":"u1","extra":5} yields userId "u1",
     * all other fields null, and "extra" skipped.
     */
    override fun fromJson(reader: JsonReader): BusinessLinkWithName {
        var id: String? = null
        var userId: String? = null
        var membershipId: String? = null
        var profileId: String? = null
        var subscriberId: String? = null
        var customerId: String? = null
        var createdOnUtc: String? = null
        var userFirstName: String? = null
        var userLastName: String? = null
        // Throws if the next token does not begin an object, so a top-level array or a literal
        // null is rejected here.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    membershipId = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    profileId = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    subscriberId = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    customerId = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    createdOnUtc = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    userFirstName = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    userLastName = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so the reader moves past the whole unknown
                    // value, nested objects or arrays included, before hasNext is checked again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BusinessLinkWithName(
            id = id,
            userId = userId,
            membershipId = membershipId,
            profileId = profileId,
            subscriberId = subscriberId,
            customerId = customerId,
            createdOnUtc = createdOnUtc,
            userFirstName = userFirstName,
            userLastName = userLastName
        )
    }

    /**
     * Each null field is passed to the string adapter as null, so whether its name shows up in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: BusinessLinkWithName?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("membershipId")
        nullableStringAdapter.toJson(writer, value_.membershipId)
        writer.name("profileId")
        nullableStringAdapter.toJson(writer, value_.profileId)
        writer.name("subscriberId")
        nullableStringAdapter.toJson(writer, value_.subscriberId)
        writer.name("customerId")
        nullableStringAdapter.toJson(writer, value_.customerId)
        writer.name("createdOnUtc")
        nullableStringAdapter.toJson(writer, value_.createdOnUtc)
        writer.name("userFirstName")
        nullableStringAdapter.toJson(writer, value_.userFirstName)
        writer.name("userLastName")
        nullableStringAdapter.toJson(writer, value_.userLastName)
        writer.endObject()
    }
}
