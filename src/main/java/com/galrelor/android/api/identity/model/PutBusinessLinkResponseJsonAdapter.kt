/*
 * Reads and writes PutBusinessLinkResponse as a flat JSON object whose six values are all strings,
 * so one nullable String adapter from Moshi serves every field. fromJson keeps a local variable
 * per field, assigns it whenever its key is matched, skips any other key with its value, and
 * builds the object after endObject. toJson needs a non-null value and writes the six keys in the
 * declared order.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PutBusinessLinkResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PutBusinessLinkResponse>() {
  /**
   * Indexes 0 to 5 in fromJson follow this order, so inserting a name here means renumbering the
   * when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "membershipId",
      "subscriberId", "profileId", "createdOnUtc")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Capacity 45 equals the length of GeneratedJsonAdapter(PutBusinessLinkResponse): 21 + 23 + 1.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PutBusinessLinkResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): PutBusinessLinkResponse {
    var id: String? = null
    var userId: String? = null
    var membershipId: String? = null
    var subscriberId: String? = null
    var profileId: String? = null
    var createdOnUtc: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice keeps its last value; createdOnUtc is kept as the raw string, not parsed
      // as a time.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> userId = nullableStringAdapter.fromJson(reader)
        2 -> membershipId = nullableStringAdapter.fromJson(reader)
        3 -> subscriberId = nullableStringAdapter.fromJson(reader)
        4 -> profileId = nullableStringAdapter.fromJson(reader)
        5 -> createdOnUtc = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PutBusinessLinkResponse(
        id = id,
        userId = userId,
        membershipId = membershipId,
        subscriberId = subscriberId,
        profileId = profileId,
        createdOnUtc = createdOnUtc,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PutBusinessLinkResponse?) {
    // A null value throws here; wrapping the adapter with nullSafe() writes JSON null instead.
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
    writer.name("subscriberId")
    nullableStringAdapter.toJson(writer, value_.subscriberId)
    writer.name("profileId")
    nullableStringAdapter.toJson(writer, value_.profileId)
    writer.name("createdOnUtc")
    nullableStringAdapter.toJson(writer, value_.createdOnUtc)
    writer.endObject()
  }
}
