/*
 * Groups the footer's attribution and privacy-policy entries, each pairing display copy with a
 * target URL; attribution adds a logo URL.
 */
package com.zalvilin.discosdk.models

data class Footer(
    val attributionDetails: AttributionDetails,
    val privacyPolicy: PrivacyPolicy,
) {
    data class AttributionDetails(
        val copy: String,
        val discoLogoUrl: String,
        val targetUrl: String,
    )

    data class PrivacyPolicy(
        val copy: String,
        val targetUrl: String,
    )
}
