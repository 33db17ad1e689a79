/*
 * Converts UserAccount values to and from JSON objects using Moshi. The constructor looks up three
 * child adapters from the given Moshi once, and every fromJson and toJson call reuses them.
 * fromJson matches each key by its position in options and collects values in locals before
 * building the result. toJson writes the same nine keys in the same order, and the key "id" maps
 * to the userId property in both directions.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserAccountJsonAdapter(moshi: Moshi) : JsonAdapter<UserAccount>() {
    /**
     * The order of these names fixes the indices that selectName returns, so reordering or
     * inserting one means renumbering the when branches in fromJson; for example, "email" is index
     * 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "firstName", "lastName", "email", "unconfirmedEmail", "universalCreationDateUtc",
            "countryCode", "providers", "relatedUsers")

    /**
     * This one adapter is shared by all seven string fields; keys are matched only through
     * options, never through the last argument.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userId")

    private val nullableListOfLoginProviderAdapter: JsonAdapter<List<LoginProvider>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, LoginProvider::class.java),
                    emptySet(), "providers")

    private val nullableListOfRelatedUserAdapter: JsonAdapter<List<RelatedUser>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, RelatedUser::class.java),
                    emptySet(), "relatedUsers")

    /**
     * The capacity 33 is the exact length of the result: 21 characters for the prefix, 11 for
     * UserAccount and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(33)
            .append("GeneratedJsonAdapter(").append("UserAccount").append(')')
            .toString()

    /**
     * A missing key leaves its property null, and a repeated key keeps its last value. For
     * {"id":"a","x":1}, "id" selects 0 and sets userId to "a", while "x" selects -1 and is
     * skipped, so the other eight properties stay null.
     */
    override fun fromJson(reader: JsonReader): UserAccount? {
        reader.beginObject()
        var userId: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var unconfirmedEmail: String? = null
        var universalCreationDateUtc: String? = null
        var countryCode: String? = null
        var providers: List<LoginProvider>? = null
        var relatedUsers: List<RelatedUser>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = nullableStringAdapter.fromJson(reader)
                1 -> firstName = nullableStringAdapter.fromJson(reader)
                2 -> lastName = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> unconfirmedEmail = nullableStringAdapter.fromJson(reader)
                5 -> universalCreationDateUtc = nullableStringAdapter.fromJson(reader)
                6 -> countryCode = nullableStringAdapter.fromJson(reader)
                7 -> providers = nullableListOfLoginProviderAdapter.fromJson(reader)
                8 -> relatedUsers = nullableListOfRelatedUserAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so skipName must run first;
                    // skipValue then discards the whole value, including any nested object or
                    // array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserAccount(
                userId = userId,
                firstName = firstName,
                lastName = lastName,
                email = email,
                unconfirmedEmail = unconfirmedEmail,
                universalCreationDateUtc = universalCreationDateUtc,
                countryCode = countryCode,
                providers = providers,
                relatedUsers = relatedUsers
        )
    }

    /**
     * A null argument throws instead of writing JSON null. writer.name is called for every key
     * whatever the property holds, so the output order always matches options.
     */
    override fun toJson(writer: JsonWriter, value_: UserAccount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("unconfirmedEmail")
        nullableStringAdapter.toJson(writer, value_.unconfirmedEmail)
        writer.name("universalCreationDateUtc")
        nullableStringAdapter.toJson(writer, value_.universalCreationDateUtc)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.name("providers")
        nullableListOfLoginProviderAdapter.toJson(writer, value_.providers)
        writer.name("relatedUsers")
        nullableListOfRelatedUserAdapter.toJson(writer, value_.relatedUsers)
        writer.endObject()
    }
}
