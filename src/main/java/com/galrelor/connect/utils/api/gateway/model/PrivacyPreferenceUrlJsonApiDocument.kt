/*
 * Open document wrapper that holds one required resource, not an optional one.
 */
package com.galrelor.connect.utils.api.gateway.model

open class PrivacyPreferenceUrlJsonApiDocument(
        val data: PrivacyPreferenceUrlDataSource
)
