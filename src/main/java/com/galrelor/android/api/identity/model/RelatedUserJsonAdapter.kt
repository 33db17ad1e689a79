/*
 * Converts RelatedUser to and from a JSON object, passing every value through one nullable String
 * adapter. fromJson matches each key against a name table, keeps the matched value in a local
 * variable and drops any unrecognized key along with its value, so extra keys do not break
 * parsing. toJson writes all five keys in declaration order.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RelatedUserJsonAdapter(moshi: Moshi) : JsonAdapter<RelatedUser>() {
  /**
   * Position here gives the branch index in fromJson: userId 0 through unconfirmedEmail 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "firstName", "lastName",
      "role", "unconfirmedEmail")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  /**
   * Capacity 33 matches GeneratedJsonAdapter(RelatedUser): 21 + 11 + 1 characters.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("RelatedUser").append(')')
  }

  public override fun fromJson(reader: JsonReader): RelatedUser {
    var userId: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var role: String? = null
    var unconfirmedEmail: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = nullableStringAdapter.fromJson(reader)
        1 -> firstName = nullableStringAdapter.fromJson(reader)
        2 -> lastName = nullableStringAdapter.fromJson(reader)
        3 -> role = nullableStringAdapter.fromJson(reader)
        4 -> unconfirmedEmail = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader sits after this object for the enclosing parser.
    reader.endObject()
    return RelatedUser(
        userId = userId,
        firstName = firstName,
        lastName = lastName,
        role = role,
        unconfirmedEmail = unconfirmedEmail,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RelatedUser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("firstName")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("role")
    nullableStringAdapter.toJson(writer, value_.role)
    // With serializeNulls off on the writer, a null field such as unconfirmedEmail is dropped
    // together with its name.
    writer.name("unconfirmedEmail")
    nullableStringAdapter.toJson(writer, value_.unconfirmedEmail)
    writer.endObject()
  }
}
