/*
 * Sealed set of API failures: server responses, decoding, bad host or URL, and network errors,
 * each with a readable message.
 */
package com.zalvilin.discosdk.api

internal sealed class ApiException(message: String) : Exception(message) {
    /**
     * Keeps the path, status and raw body as fields apart from the formatted message.
     */
    class ServerError(
        val path: String,
        val statusCode: Int,
        val body: String?,
    ) : ApiException(formatServerError(statusCode, body))

    class DecodingFailed(cause: Throwable) : ApiException("Decoding failed: ${cause.localizedMessage}")

    class InvalidHost(host: String) : ApiException("Invalid host: $host")
    class InvalidUrl : ApiException("Invalid URL")

    class Network(cause: Exception) : ApiException("Network error: ${cause.localizedMessage}")

    companion object {
        private fun formatServerError(
            statusCode: Int,
            body: String?,
        ): String {
            val base = "Server error, code: $statusCode"
            // For example, code 500 with body "oops" gives "Server error, code: 500, detail:
            // oops"; a null or blank body gives the base text only.
            return if (body.isNullOrBlank()) base else "$base, detail: $body"
        }
    }
}
