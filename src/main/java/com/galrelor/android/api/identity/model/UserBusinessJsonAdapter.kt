/*
 * Converts UserBusiness values to and from JSON objects using Moshi. At construction it obtains
 * two child adapters, one for a list of strings and one for single strings, and both directions
 * reuse them. fromJson resolves each key to its index in options, stores the value in a local and
 * skips unknown keys, then builds a UserBusiness from whatever was found. toJson emits all eight
 * keys in the order that options declares.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserBusinessJsonAdapter(moshi: Moshi) : JsonAdapter<UserBusiness>() {
    /**
     * selectName returns the position of a name in this list, so index 0 is "userIds" and index 7
     * is "mobileLogoUrl"; the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userIds", "subscriberId",
            "subscriberName", "city", "stateOrProvinceCode", "countryCode", "logoUrl",
            "mobileLogoUrl")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "userIds")

    /**
     * Shared by the seven string properties; only userIds needs the list adapter above.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "subscriberId")

    /**
     * The capacity 34 equals the result's length: the 21-character prefix, 12 characters for
     * UserBusiness and one closing parenthesis.
     */
    override fun toString(): String = StringBuilder(34)
            .append("GeneratedJsonAdapter(").append("UserBusiness").append(')')
            .toString()

    /**
     * Returns a UserBusiness even when keys are absent, leaving those properties null, and a later
     * duplicate key overwrites an earlier one. beginObject throws if the reader is not at an
     * object, so no partial result is built.
     */
    override fun fromJson(reader: JsonReader): UserBusiness? {
        reader.beginObject()
        var userIds: List<String>? = null
        var subscriberId: String? = null
        var subscriberName: String? = null
        var city: String? = null
        var stateOrProvinceCode: String? = null
        var countryCode: String? = null
        var logoUrl: String? = null
        var mobileLogoUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userIds = nullableListOfStringAdapter.fromJson(reader)
                1 -> subscriberId = nullableStringAdapter.fromJson(reader)
                2 -> subscriberName = nullableStringAdapter.fromJson(reader)
                3 -> city = nullableStringAdapter.fromJson(reader)
                4 -> stateOrProvinceCode = nullableStringAdapter.fromJson(reader)
                5 -> countryCode = nullableStringAdapter.fromJson(reader)
                6 -> logoUrl = nullableStringAdapter.fromJson(reader)
                7 -> mobileLogoUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it fails to match, which is why skipName
                    // runs before this call discards the value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserBusiness(
                userIds = userIds,
                subscriberId = subscriberId,
                subscriberName = subscriberName,
                city = city,
                stateOrProvinceCode = stateOrProvinceCode,
                countryCode = countryCode,
                logoUrl = logoUrl,
                mobileLogoUrl = mobileLogoUrl
        )
    }

    /**
     * A null value throws with a message pointing to nullSafe. Every key is named in a fixed order
     * regardless of its value.
     */
    override fun toJson(writer: JsonWriter, value_: UserBusiness?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userIds")
        nullableListOfStringAdapter.toJson(writer, value_.userIds)
        writer.name("subscriberId")
        nullableStringAdapter.toJson(writer, value_.subscriberId)
        writer.name("subscriberName")
        nullableStringAdapter.toJson(writer, value_.subscriberName)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("stateOrProvinceCode")
        nullableStringAdapter.toJson(writer, value_.stateOrProvinceCode)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.name("logoUrl")
        nullableStringAdapter.toJson(writer, value_.logoUrl)
        writer.name("mobileLogoUrl")
        nullableStringAdapter.toJson(writer, value_.mobileLogoUrl)
        writer.endObject()
    }
}
