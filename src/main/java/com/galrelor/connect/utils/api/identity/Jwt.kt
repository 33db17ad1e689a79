/*
 * Decodes the header of a JWT string into a string map and its payload into a payload type the
 * caller chooses. The third segment is never read. Both parts are parsed through SafeGson, and
 * decode yields null if either parse fails.
 */
package com.galrelor.connect.utils.api.identity

import android.util.Base64

import com.google.gson.reflect.TypeToken
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.utils.api.identity.model.JwtPayload

data class Jwt<Payload : JwtPayload>(val headers: Map<String, String>, val payload: Payload) {

    companion object {
        private const val DELIMITER = "."
        private const val HEADER_INDEX = 0
        private const val PAYLOAD_INDEX = 1


        private fun jwtSplit(jwt: String) = jwt.split(DELIMITER)
        /**
         * For "a.b.c", the header comes from "a" and the payload from "b". Each segment is decoded
         * as URL-safe Base64 into UTF-8, and malformed Base64 makes Base64.decode throw
         * IllegalArgumentException.
         */
        private fun jwtHeader(jwt: String) = jwtSplit(jwt).takeIf { it.isNotEmpty() }?.let { decodeBase64(it[HEADER_INDEX]) }.orEmpty()
        private fun jwtPayload(jwt: String) = jwtSplit(jwt).takeIf { it.size > PAYLOAD_INDEX }?.let { decodeBase64(it[PAYLOAD_INDEX]) }.orEmpty()

        private fun decodeBase64(s: String) = String(Base64.decode(s, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)

        @JvmStatic
        fun <Payload : JwtPayload> decode(jwt: String, payloadClass: Class<Payload>): Jwt<Payload>? {
            val headersType = object : TypeToken<Map<String, String>>() {}.type
            val headers: Map<String, String>? = SafeGson.fromJson(jwtHeader(jwt), headersType)
            val payload: Payload? = SafeGson.fromJson(jwtPayload(jwt), payloadClass)
            // The Elvis returns leave decode before any Jwt is built whenever either parse yields
            // null.
            return Jwt(
                headers = headers ?: return null,
                payload = payload ?: return null
            )
        }

    }
}
