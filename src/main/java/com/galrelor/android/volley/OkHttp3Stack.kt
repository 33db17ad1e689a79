/*
 * Adapts Volley's HTTP stack to OkHttp, so a Volley request runs through an OkHttp client.
 * executeRequest copies the URL and headers, lets setConnectionParametersForRequest choose the
 * HTTP verb and body, runs the call synchronously through OkHttp3Instrumentation, and converts the
 * status, headers and body stream into Volley's HttpResponse. Per-request timeouts are set on a
 * builder derived from the injected client, so the injected client itself is never reconfigured.
 */
package com.galrelor.android.volley

import com.android.volley.AuthFailureError
import com.android.volley.Header
import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HttpResponse
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * A [BaseHttpStack] based on the OkHttp library.
 */
class OkHttp3Stack(private val okHttpClient: OkHttpClient) : BaseHttpStack() {

    @Throws(AuthFailureError::class)
    private fun setConnectionParametersForRequest(
        builder: okhttp3.Request.Builder, request: Request<*>
    ) {
        // Maps Volley's integer method constant to the matching OkHttp verb; any constant not
        // listed here raises IllegalStateException.
        when (request.method) {
            Request.Method.DEPRECATED_GET_OR_POST -> {
                // Ensure backwards compatibility.  Volley assumes a request with a non-null body is a POST.
                val postBody = request.body
                // With a null body no verb is set here, so the OkHttp builder keeps its default of
                // GET.
                if (postBody != null) {
                    builder.post(
                        postBody.toRequestBody(
                            request.bodyContentType.toMediaTypeOrNull()
                        )
                    )
                }
            }
            Request.Method.POST -> builder.post(createRequestBody(request))
            Request.Method.PUT -> builder.put(createRequestBody(request))
            Request.Method.DELETE -> builder.delete(createRequestBody(request))
            Request.Method.GET -> builder.get()
            Request.Method.HEAD -> builder.head()
            Request.Method.OPTIONS -> builder.method("OPTIONS", null)
            Request.Method.TRACE -> builder.method("TRACE", null)
            Request.Method.PATCH -> builder.patch(createRequestBody(request))
            else -> throw IllegalStateException("Unknown method type.")
        }
    }

    /**
     * Always returns a body: the request's bytes typed with its content type, or an empty body
     * when Volley supplies none, since OkHttp rejects POST, PUT and PATCH without a body.
     */
    @Throws(AuthFailureError::class)
    private fun createRequestBody(r: Request<*>): RequestBody {
        val body = r.body
        var body1: RequestBody?
        if (body != null) {
            body1 = body.toRequestBody(r.bodyContentType.toMediaTypeOrNull())
            if (body1 != null) {
                return body1
            }
        }
        body1 = "".toRequestBody()
        return body1
    }

    @Throws(IOException::class, AuthFailureError::class)
    override fun executeRequest(
        request: Request<*>,
        additionalHeaders: Map<String, String>
    ): HttpResponse {

        // newBuilder shares the injected client's connection pool and settings, so the timeouts
        // set below apply only to this call.
        val okHttpClientBuilder = okHttpClient.newBuilder()
        // The one Volley timeout, e.g. 2500 ms, separately bounds connecting, reading and writing.
        val timeoutMS = request.timeoutMs.toLong()
        okHttpClientBuilder.connectTimeout(timeoutMS, TimeUnit.MILLISECONDS)
        okHttpClientBuilder.readTimeout(timeoutMS, TimeUnit.MILLISECONDS)
        okHttpClientBuilder.writeTimeout(timeoutMS, TimeUnit.MILLISECONDS)

        val requestBuilder = okhttp3.Request.Builder()
        requestBuilder.url(request.url)

        val headers = request.headers
        // addHeader appends rather than replaces, so a name present in both maps is sent twice,
        // request headers first.
        for ((name, value) in headers) {
            requestBuilder.addHeader(name, value)
        }
        for ((name, value) in additionalHeaders) {
            requestBuilder.addHeader(name, value)
        }

        setConnectionParametersForRequest(requestBuilder, request)

        // Initialize HttpResponse with data from the okhttp3.Response.
        val okHttpRequest: okhttp3.Request =
            OkHttp3Instrumentation.build(
                requestBuilder
            )
        val okHttpClient: Call =
            OkHttp3Instrumentation.newCall(
                okHttpClientBuilder.build(),
                okHttpRequest
            )
        // Blocks the calling thread until the response headers arrive; network failures surface as
        // IOException.
        val okHttpResponse: Response = okHttpClient.execute()

        val responseCode: Int = okHttpResponse.code

        var body: ResponseBody? = okHttpResponse.body
        var content: InputStream? = null
        // Stays 0, and content stays null, when there is no body; contentLength() returns -1 for
        // an unknown length, and that -1 is passed on.
        var contentLength = 0
        if (body != null) {
            content = body.byteStream()
            contentLength = body.contentLength().toInt()
        }

        // The body stream is handed over unread and open, for the caller to consume.
        return HttpResponse(
            responseCode, mapHeaders(okHttpResponse.headers), contentLength, content
        )
    }

    /**
     * Extract headers from a okhttp3.Response into a list of [com.android.volley.Header] objects,
     * ignoring headers with null names.
     */
    private fun mapHeaders(responseHeaders: Headers): List<Header> {
        val headers =
            mutableListOf<Header>()
        var name: String?
        var value: String
        val headerCount: Int = responseHeaders.size
        var i = 0
        // Walks indices 0 until size, keeping header order and keeping repeated names as separate
        // entries.
        while (i < headerCount) {
            name = responseHeaders.name(i)
            value = responseHeaders.value(i)

            if (name != null) {
                headers.add(Header(name, value))
            }
            i++
        }
        return headers
    }
}
