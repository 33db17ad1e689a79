/*
 * Sends a non-empty byte array as an application/zip HTTP PUT to a presigned URL, retrying failed
 * attempts with fixed or doubling pauses. uploadImagesAsZip checks the input, then uploadWithRetry
 * calls putFileToS3 once per attempt. putFileToS3 turns OkHttp's callback into a suspend call. A
 * transport error, a non-2xx status or an error while building the request is thrown out of
 * putFileToS3 and counts as a failed attempt. Callers get an UploadResult instead of an exception.
 * Retry settings are fixed at construction.
 */
package com.galrelor.connect.ftc

import com.galrelor.android.util.log.MBLog
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import kotlinx.coroutines.delay
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Utility class for uploading image files to S3 using presigned URLs.
 * Includes retry logic and exponential backoff for reliability.
 */
class S3ZipUploader(
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build(),
    private val config: S3UploaderConfig = S3UploaderConfig()
) {

    /**
     * Configuration for S3 uploader behavior
     */
    data class S3UploaderConfig(
        val maxRetries: Int = 3,
        val baseRetryDelayMs: Long = 1000L,
        val useExponentialBackoff: Boolean = true
    )

    /**
     * Result wrapper for upload operations
     */
    sealed class UploadResult {
        /**
         * Returned as soon as any attempt gets a 2xx response.
         */
        data object Success : UploadResult()
        data class Error(
            val code: ErrorCode,
            val message: String,
            val exception: Exception? = null
        ) : UploadResult()
    }

    /**
     * Error codes for programmatic error handling
     */
    enum class ErrorCode {
        /**
         * Returned once every attempt in 0..maxRetries has failed, which is maxRetries + 1
         * requests in all.
         */
        MAX_RETRIES_EXCEEDED,
        /**
         * Returned before any network call when the array has length zero.
         */
        EMPTY_ZIP
    }

    /**
     * Uploads a ZIP archive to S3 with automatic retry logic.
     *
     * @param preSignedUrl The pre-signed S3 URL for the PUT operation
     * @param zipBytes ZIP archive bytes
     * @return UploadResult indicating success or failure
     */
    suspend fun uploadImagesAsZip(
        preSignedUrl: String,
        zipBytes: ByteArray
    ): UploadResult {
        if (zipBytes.isEmpty()) {
            return UploadResult.Error(
                code = ErrorCode.EMPTY_ZIP,
                message = "No bytes provided for zipping"
            )
        }

        return uploadWithRetry(preSignedUrl, "application/zip".toMediaType(), zipBytes)
    }

    private suspend fun uploadWithRetry(
        preSignedUrl: String,
        mediaType: MediaType,
        bytes: ByteArray
    ): UploadResult {
        var lastException: Exception? = null

        // With the default maxRetries of 3, attempts 0 to 3 make four PUTs. A negative maxRetries
        // gives an empty range, so no request is made and the error carries a null exception.
        for (attempt in 0..config.maxRetries) {
            try {
                val success = putFileToS3(preSignedUrl, bytes, mediaType)
                if (success) {
                    return UploadResult.Success
                }
                lastException = IOException("Upload failed with unknown error")
            } catch (e: Exception) {
                lastException = e
                // Only thrown failures are logged. The attempt number starts at 0.
                MBLog.e("FTCAuditLog","Upload attempt ${attempt} failed: ${e.message}")
            }

            // There is no pause after the final attempt, so the last failure returns at once.
            if (attempt < config.maxRetries) {
                val delayMs = when (config.useExponentialBackoff) {
                    // The pause doubles each time: with a 1000 ms base it is 1000, 2000 and 4000
                    // ms after attempts 0, 1 and 2.
                    true -> config.baseRetryDelayMs * (1 shl attempt)
                    false -> config.baseRetryDelayMs
                }
                delay(delayMs)
            }
        }

        // Carries the exception from the most recent failed attempt.
        return UploadResult.Error(
            code = ErrorCode.MAX_RETRIES_EXCEEDED,
            message = "Failed to upload after ${config.maxRetries} attempts",
            exception = lastException
        )
    }

    /**
     * Suspends until the enqueued call finishes. It resumes with true on a 2xx response and with
     * an exception otherwise.
     */
    private suspend fun putFileToS3(
        preSignedUrl: String,
        imageBytes: ByteArray,
        mediaType: MediaType
    ): Boolean = suspendCoroutine { continuation ->
        try {
            val body = imageBytes.toRequestBody(mediaType)
            // The request and call are created through the monitoring agent's OkHttp wrappers
            // rather than directly on the client.
            val request = OkHttp3Instrumentation.build(
                Request.Builder()
                    .url(preSignedUrl)
                    .put(body)
            )
            val newCallResult = OkHttp3Instrumentation.newCall(okHttpClient, request)
            newCallResult.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        continuation.resumeWithException(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // The use block closes the response after its body has been read, whether
                        // or not the status was successful.
                        response.use { resp ->
                            if (resp.isSuccessful) {
                                continuation.resume(true)
                            } else {
                                // The whole error body is read into the exception message. A
                                // missing body is replaced by a fixed placeholder.
                                val errorBody = resp.body?.string() ?: "No error body"
                                continuation.resumeWithException(
                                    IOException("S3 upload failed with status ${resp.code}: $errorBody")
                                )
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            // Catches errors thrown before the call is enqueued, such as a URL that
            // Request.Builder rejects.
            continuation.resumeWithException(e)
        }
    }

    companion object {
        /**
         * Creates a new S3ZipUploader with custom configuration
         */
        fun create(
            maxRetries: Int = 3,
            baseRetryDelayMs: Long = 1000L,
            useExponentialBackoff: Boolean = true
        ): S3ZipUploader {
            // Keeps the default client with 30-second connect, read and write timeouts, and
            // changes only the retry settings.
            return S3ZipUploader(
                config = S3UploaderConfig(
                    maxRetries = maxRetries,
                    baseRetryDelayMs = baseRetryDelayMs,
                    useExponentialBackoff = useExponentialBackoff
                )
            )
        }
    }
}
