/*
 * Sends JSON HTTP requests on the IO dispatcher and decodes each response with the request's own
 * deserializer. configure stores the host and the header set that every later request reads, so it
 * must run before request. request builds an https URL, writes a body only for POST, then reads
 * the response, inflating gzip and falling back to the error stream. Failures become ApiException
 * subtypes: non-2xx statuses become ServerError, parse failures become DecodingFailed, and other
 * exceptions become Network.
 */
package com.zalvilin.discosdk.api

import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.IDN
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.util.Date
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Ignoring unknown keys lets responses carry fields that the target type does not declare.
 */
class ApiService(
    private val json: Json = Json { ignoreUnknownKeys = true }
) {
    private var baseHost: String? = null
    private var headers: Map<String, String> = emptyMap()

    fun configure(host: String, apiKey: String, apiVersion: String) {
        // IDN.toASCII turns an internationalized host into its ASCII form; a blank result or any
        // thrown error becomes InvalidHost.
        this.baseHost = try {
            IDN.toASCII(host).also {
                require(it.isNotBlank())
            }
        } catch (e: Throwable) {
            throw ApiException.InvalidHost(host)
        }
        // Each call replaces the whole header map, and every request sends all four headers.
        headers = mapOf(
            "Accept" to "application/json",
            "Content-Type" to "application/json",
            "x-api-key" to apiKey,
            "x-api-version" to apiVersion
        )
    }

    internal suspend fun <T> request(req: ApiRequest<T>): T = withContext(Dispatchers.IO) {
        val url = buildUrl(req)
        val conn = (URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection).apply {
            requestMethod = req.method.name
            instanceFollowRedirects = true
            connectTimeout = 15_000
            readTimeout = 30_000
            useCaches = false
            doInput = true
            // Only POST opens the output stream; GET sends no body.
            doOutput = (req.method == HttpMethod.POST)
            headers.forEach { (k, v) -> setRequestProperty(k, v) }
        }
        try {
            // POST: send the JSON body ("{}" when there is none)
            if (req.method == HttpMethod.POST) {
                val payload = encodeBody(req.body())
                BufferedOutputStream(conn.outputStream).use { os ->
                    os.write(payload); os.flush()
                }
            }

            // Reading responseCode sends the request, so it must come after the body has been
            // written.
            val code = conn.responseCode
            val bytes = conn.readAllBytes()
            val payload = bytes?.toString(Charsets.UTF_8)

            // The server's "detail" text is preferred; otherwise the raw body, which may be null,
            // is reported.
            if (code !in 200..299) {
                val detail = extractServerDetail(payload)
                throw ApiException.ServerError(req.path, code, detail ?: payload)
            }

            return@withContext try {
                // A null body becomes "", which fails to decode and is reported as DecodingFailed.
                json.decodeFromString(req.deserializer, payload ?: "")
            } catch (e: Throwable) {
                throw ApiException.DecodingFailed(e)
            }
        } catch (e: ApiException) {
            throw e
        } catch (e: Exception) {
            throw ApiException.Network(e)
        } finally {
            // The connection is released on success, error status and exception alike.
            conn.disconnect()
        }
    }

    private fun buildUrl(req: ApiRequest<*>): URL {
        // A missing leading slash is added, so "users" becomes "/users".
        val path = if (req.path.startsWith("/")) req.path else "/${req.path}"
        var u = "https://${baseHost}${path}"

        // Keys and values are form-encoded, so {"q":"a b"} gives "?q=a+b"; an empty map adds no
        // "?".
        req.query?.let { query ->
            val q = query.entries.joinToString("&") { (k, v) -> "${enc(k)}=${enc(v)}" }
            if (q.isNotEmpty()) u += "?$q"
        }

        return try {
            URL(u)
        } catch (e: MalformedURLException) {
            throw ApiException.InvalidUrl()
        }
    }

    private fun enc(s: String): String =
        URLEncoder.encode(s, "UTF-8")

    private fun encodeBody(map: Map<String, Any?>?): ByteArray {
        // A request without a body map still sends an empty JSON object.
        if (map == null) return "{}".toByteArray()
        val body: JsonObject = buildJsonObject {
            map.forEach { (k, v) -> put(k, v.toJsonElement()) }
        }
        return json.encodeToString(JsonObject.serializer(), body).toByteArray()
    }

    // Only a JSON object whose "detail" is a primitive yields text; arrays, invalid JSON or an
    // object "detail" throw inside and give null.
    private fun extractServerDetail(body: String?): String? = try {
        if (body.isNullOrBlank()) null
        else Json.parseToJsonElement(body).jsonObject["detail"]?.jsonPrimitive?.contentOrNull
    } catch (_: Exception) {
        null
    }

    private fun HttpURLConnection.readAllBytes(): ByteArray? {
        // HttpURLConnection throws on inputStream for error statuses, so the error stream is read
        // instead; if that is null too, the result is null.
        val stream = try {
            inputStream
        } catch (_: Throwable) {
            errorStream
        } ?: return null

        // The Content-Encoding check is case-insensitive; only gzip is inflated.
        val decoded = when (this.contentEncoding?.lowercase()) {
            "gzip" -> GZIPInputStream(stream)
            else -> stream
        }

        return BufferedInputStream(decoded).use { input ->
            val buf = ByteArray(8 * 1024)
            val out = ByteArrayOutputStream()
            while (true) {
                val n = input.read(buf)
                // read returns -1 at end of stream; the body is copied in 8 KiB chunks.
                if (n <= 0) break
                out.write(buf, 0, n)
            }
            out.toByteArray()
        }
    }

    // Converts body values recursively; Instant and Date become ISO-8601 strings, and unknown
    // types fall back to toString.
    private fun Any?.toJsonElement(): JsonElement {
        return when (this) {
            null -> JsonNull
            is String -> JsonPrimitive(this)
            is Number -> JsonPrimitive(this)
            is Boolean -> JsonPrimitive(this)
            is Instant -> JsonPrimitive(this.toString())
            is Date -> JsonPrimitive(Instant.fromEpochMilliseconds(this.time).toString())
            is Map<*, *> -> buildJsonObject {
                // Entries with null keys are dropped; other keys are stringified.
                this@toJsonElement.forEach { (k, v) ->
                    if (k != null) put(k.toString(), v.toJsonElement())
                }
            }

            is Iterable<*> -> buildJsonArray { this@toJsonElement.forEach { add(it.toJsonElement()) } }
            is Array<*> -> buildJsonArray { this@toJsonElement.forEach { add(it.toJsonElement()) } }
            else -> JsonPrimitive(this.toString())
        }
    }
}
