/*
 * Converts LoginProvider to and from a two-key JSON object with Moshi's streaming reader and
 * writer. fromJson walks the object once, assigning providerName for option 0 and providerKey for
 * option 1 and skipping any other key. toJson writes both names through the same string adapter.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginProviderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginProvider>() {
    private val options: JsonReader.Options = JsonReader.Options.of("providerName", "providerKey")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "providerName")

    override fun toString(): String = "GeneratedJsonAdapter(" + "LoginProvider" + ")"

    /**
     * Matching is by name, not position: {"providerKey":"k","providerName":"n"} still gives
     * providerName "n", and {} leaves both fields null.
     */
    override fun fromJson(reader: JsonReader): LoginProvider {
        var providerName: String? = null
        var providerKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    providerName = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    providerKey = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginProvider(
            providerName = providerName,
            providerKey = providerKey
        )
    }

    /**
     * The output names providerName before providerKey; null values follow the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: LoginProvider?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("providerName")
        nullableStringAdapter.toJson(writer, value_.providerName)
        writer.name("providerKey")
        nullableStringAdapter.toJson(writer, value_.providerKey)
        writer.endObject()
    }
}
