/*
 * Reads and writes ErrorResponse with Moshi's streaming API, matching the capitalized keys Type,
 * Title, Detail and Code by their index in options. The three strings share one nullable adapter
 * and Code uses a boxed Int adapter; unmatched keys are skipped and absent ones stay null.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorResponse>() {
    /**
     * Matching is exact, so a lowercase "type" key is treated as unknown and skipped, leaving type
     * null.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Type", "Title",
        "Detail", "Code")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * javaObjectType asks for java.lang.Integer rather than primitive int, so a JSON null for Code
     * yields null instead of an error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(" + "ErrorResponse" + ")"

    override fun fromJson(reader: JsonReader): ErrorResponse {
        var type: String? = null
        var title: String? = null
        var detail: String? = null
        var code: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    detail = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    // A fractional number such as 4.5 or a non-numeric string makes the Int
                    // adapter throw, which fails the whole parse.
                    code = nullableIntAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorResponse(
            type = type,
            title = title,
            detail = detail,
            code = code
        )
    }

    /**
     * Keys are written back in capitalized form so the output uses the same names fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("Title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("Detail")
        nullableStringAdapter.toJson(writer, value_.detail)
        writer.name("Code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
