/*
 * Converts BusinessLink to and from JSON for Moshi. fromJson reads keys in any order, matches each
 * one through the options table to a local, and builds the object after the closing brace. toJson
 * writes all seven keys in a fixed order through one shared nullable String adapter.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BusinessLinkJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessLink>() {
  override fun toString(): String {
    // 34 is the exact length of GeneratedJsonAdapter(BusinessLink), so the builder never has to
    // grow.
    val sb = StringBuilder(34)
    sb.append("GeneratedJsonAdapter").append("(").append("BusinessLink").append(")")
    return sb.toString()
  }

  /**
   * The order of names fixes the indexes selectName returns: 0 is id and 6 is createdOnUtc,
   * matching the locals of the same names in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "membershipId",
      "profileId", "subscriberId", "customerId", "createdOnUtc")

  /**
   * One String adapter serves all seven fields. The "id" argument only names the field in Moshi's
   * error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): BusinessLink {
    // Each local starts as null, so a key that is absent from the JSON leaves that field null.
    var id: String? = null
    var userId: String? = null
    var membershipId: String? = null
    var profileId: String? = null
    var subscriberId: String? = null
    var customerId: String? = null
    var createdOnUtc: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins.
      when (reader.selectName(this.options)) {
        0 -> id = this.nullableStringAdapter.fromJson(reader)
        1 -> userId = this.nullableStringAdapter.fromJson(reader)
        2 -> membershipId = this.nullableStringAdapter.fromJson(reader)
        3 -> profileId = this.nullableStringAdapter.fromJson(reader)
        4 -> subscriberId = this.nullableStringAdapter.fromJson(reader)
        5 -> customerId = this.nullableStringAdapter.fromJson(reader)
        6 -> createdOnUtc = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // selectName does not consume an unmatched name, so the name is skipped here before its
          // value. For example, {"id":"a","extra":1} yields id "a" and drops extra.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BusinessLink(
        id = id,
        userId = userId,
        membershipId = membershipId,
        profileId = profileId,
        subscriberId = subscriberId,
        customerId = customerId,
        createdOnUtc = createdOnUtc
    )
  }

  override fun toJson(writer: JsonWriter, value_: BusinessLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are written too. Whether they appear in the output depends on the writer's
    // serializeNulls setting.
    writer.name("id")
    this.nullableStringAdapter.toJson(writer, value_.id)
    writer.name("userId")
    this.nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("membershipId")
    this.nullableStringAdapter.toJson(writer, value_.membershipId)
    writer.name("profileId")
    this.nullableStringAdapter.toJson(writer, value_.profileId)
    writer.name("subscriberId")
    this.nullableStringAdapter.toJson(writer, value_.subscriberId)
    writer.name("customerId")
    this.nullableStringAdapter.toJson(writer, value_.customerId)
    writer.name("createdOnUtc")
    this.nullableStringAdapter.toJson(writer, value_.createdOnUtc)
    writer.endObject()
  }
}
