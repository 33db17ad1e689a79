/*
 * Attributes object carrying a single required shortened URL string.
 */
package com.galrelor.connect.utils.api.gateway.model

data class PrivacyPreferenceUrlAttributes(
        val shortenedUrl: String
)
