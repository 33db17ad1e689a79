/*
 * Converts UserBusinessResponse values to and from JSON objects. The two child adapters are looked
 * up once per instance, and the list adapter hands each element to whatever adapter Moshi provides
 * for UserBusiness. fromJson reads the two known keys in any order and skips the rest, and toJson
 * writes "pagination" before "userBusinesses".
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserBusinessResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserBusinessResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pagination",
            "userBusinesses")

    /**
     * Pagination is read and written only through this adapter, which comes from the supplied
     * Moshi.
     */
    private val nullablePaginationAdapter: JsonAdapter<Pagination> = moshi.adapter(Pagination::class.java,
            emptySet(), "pagination")

    private val nullableListOfUserBusinessAdapter: JsonAdapter<List<UserBusiness>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, UserBusiness::class.java),
                    emptySet(), "userBusinesses")

    /**
     * The capacity 42 is the exact output length: a 21-character prefix, 20 characters for
     * UserBusinessResponse and one closing parenthesis.
     */
    override fun toString(): String = StringBuilder(42)
            .append("GeneratedJsonAdapter(").append("UserBusinessResponse").append(')')
            .toString()

    /**
     * For {"userBusinesses":[],"meta":{}}, index 1 fills userBusinesses with an empty list, "meta"
     * is skipped, and pagination stays null because its key never appears.
     */
    override fun fromJson(reader: JsonReader): UserBusinessResponse? {
        reader.beginObject()
        var pagination: Pagination? = null
        var userBusinesses: List<UserBusiness>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pagination = nullablePaginationAdapter.fromJson(reader)
                1 -> userBusinesses = nullableListOfUserBusinessAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserBusinessResponse(
                pagination = pagination,
                userBusinesses = userBusinesses
        )
    }

    /**
     * A null value throws rather than producing JSON null; wrap this adapter with nullSafe when
     * the value may be absent.
     */
    override fun toJson(writer: JsonWriter, value_: UserBusinessResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pagination")
        nullablePaginationAdapter.toJson(writer, value_.pagination)
        writer.name("userBusinesses")
        nullableListOfUserBusinessAdapter.toJson(writer, value_.userBusinesses)
        writer.endObject()
    }
}
