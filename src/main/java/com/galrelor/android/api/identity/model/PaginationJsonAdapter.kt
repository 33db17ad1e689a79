/*
 * Converts Pagination to and from a JSON object, passing each value to a nullable Int or Long
 * adapter from Moshi. fromJson fills a local per field as keys arrive in any order, skips unknown
 * keys, and builds the object after the closing brace; toJson writes the four keys in a fixed
 * order.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaginationJsonAdapter(moshi: Moshi) : JsonAdapter<Pagination>() {
  /**
   * Order here fixes the indexes tested in fromJson: limit 0, offset 1, pageSize 2, totalResults
   * 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("limit", "offset", "pageSize",
      "totalResults")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "limit")

  /**
   * totalResults uses Long so a count such as 3000000000, beyond Int range, still parses.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "totalResults")

  /**
   * Capacity 32 is exactly the length of GeneratedJsonAdapter(Pagination).
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Pagination").append(')')
  }

  public override fun fromJson(reader: JsonReader): Pagination {
    var limit: Int? = null
    var offset: Int? = null
    var pageSize: Int? = null
    var totalResults: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key absent from the JSON leaves its field null; a repeated key keeps the last value.
      when (reader.selectName(options)) {
        0 -> limit = nullableIntAdapter.fromJson(reader)
        1 -> offset = nullableIntAdapter.fromJson(reader)
        2 -> pageSize = nullableIntAdapter.fromJson(reader)
        3 -> totalResults = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Pagination(
        limit = limit,
        offset = offset,
        pageSize = pageSize,
        totalResults = totalResults,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Pagination?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value_.limit)
    writer.name("offset")
    nullableIntAdapter.toJson(writer, value_.offset)
    writer.name("pageSize")
    nullableIntAdapter.toJson(writer, value_.pageSize)
    writer.name("totalResults")
    nullableLongAdapter.toJson(writer, value_.totalResults)
    writer.endObject()
  }
}
