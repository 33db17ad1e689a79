/*
 * Holds one optional shortened URL read from the ShortenedUrl JSON key.
 */
package com.galrelor.domain

import com.google.gson.annotations.SerializedName

class PrivacyPreferences(@SerializedName("ShortenedUrl") val shortenedUrl: String? = null)
