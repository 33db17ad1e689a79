/*
 * Resource whose id, type and attributes are all required, with no defaults.
 */
package com.galrelor.connect.utils.api.gateway.model

data class PrivacyPreferenceUrlDataSource(
        val id: String,
        val type: String,
        val attributes: PrivacyPreferenceUrlAttributes
)
