/*
 * Converts OAuthAccessToken to and from JSON by hand with Moshi's streaming reader and writer.
 * fromJson matches each name against options, decodes the value with one of two nullable adapters
 * and skips unknown names. toJson writes the five names in a fixed order.
 */
package com.galrelor.android.auth.okhttp.data.remote.result

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OAuthAccessTokenJsonAdapter(moshi: Moshi) : JsonAdapter<OAuthAccessToken>() {
  /**
   * The position of each name here is the index that selectName returns and fromJson switches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires_in",
      "refresh_token", "scope", "token_type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessToken")

  /**
   * The boxed Integer type makes Moshi return a null-tolerant adapter, so "expires_in": null
   * decodes to null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "expiresIn")

  /**
   * 38 is the exact length of the finished label, so the builder never has to grow.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OAuthAccessToken").append(')')
  }

  /**
   * A key that is absent leaves its field null. A key given twice keeps the last value; for
   * example, two "scope" entries yield the second.
   */
  public override fun fromJson(reader: JsonReader): OAuthAccessToken {
    var accessToken: String? = null
    var expiresIn: Int? = null
    var refreshToken: String? = null
    var scope: String? = null
    var tokenType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessToken = nullableStringAdapter.fromJson(reader)
        1 -> expiresIn = nullableIntAdapter.fromJson(reader)
        2 -> refreshToken = nullableStringAdapter.fromJson(reader)
        3 -> scope = nullableStringAdapter.fromJson(reader)
        4 -> tokenType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName consumes nothing when it returns -1, so skipName and skipValue remove both
          // halves of the unknown entry before the next hasNext.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OAuthAccessToken(
        accessToken = accessToken,
        expiresIn = expiresIn,
        refreshToken = refreshToken,
        scope = scope,
        tokenType = tokenType,
    )
  }

  /**
   * Only a non-null value is written; whether null fields appear as JSON null depends on the
   * writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: OAuthAccessToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value_.accessToken)
    writer.name("expires_in")
    nullableIntAdapter.toJson(writer, value_.expiresIn)
    writer.name("refresh_token")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.name("scope")
    nullableStringAdapter.toJson(writer, value_.scope)
    writer.name("token_type")
    nullableStringAdapter.toJson(writer, value_.tokenType)
    writer.endObject()
  }
}
