/*
 * Request body for an image URL, naming user, content type, platform, source and string metadata.
 */
package com.galrelor.android.api.clients.model

data class FTCImageUrlRequest(
    val mbUserId: String,
    val contentType: String,
    val platform: String,
    val source: String,
    val metadata: Map<String, String>
)
