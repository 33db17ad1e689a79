/*
 * Maps HTTP status codes to known error kinds; fromCode looks codes up in a map built once from
 * every entry, so unlisted codes and null (UNHANDLED's own key) both give UNHANDLED.
 */
package com.galrelor.connect.utils.api.common

enum class ApiErrorCodes(val code: Int?) {
    MAINTENANCE(503),
    UNAUTHORIZED_ACCESS(401),
    BAD_REQUEST(400),
    TOO_MANY_REQUESTS(429),
    UNHANDLED(null);

    companion object {
        private val map: Map<Int?, ApiErrorCodes> = LinkedHashMap<Int?, ApiErrorCodes>().apply {
            for (e in ApiErrorCodes.values()) {
                put(e.code, e)
            }
        }

        @JvmStatic
        fun fromCode(retrievedCode: Int?): ApiErrorCodes =
            if (map.containsKey(retrievedCode)) map[retrievedCode]!! else UNHANDLED
    }
}
