/*
 * Concrete response type that forwards its required resource to the base document.
 */
package com.galrelor.connect.utils.api.gateway.model

class PrivacyPreferenceUrlResponse(data: PrivacyPreferenceUrlDataSource) : PrivacyPreferenceUrlJsonApiDocument(data = data)
