/*
 * Unlike the meta-and-links documents here, it passes only data and included to
 * EnhanceReviewsJsonApiDocument.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayEnhanceReviewsResponse(data: Array<EnhanceReviewsJsonResource<EnhanceReviewsAttributes>>? = null, included: Array<JsonResource<*>>? = null) : EnhanceReviewsJsonApiDocument<EnhanceReviewsAttributes>(data, included)
