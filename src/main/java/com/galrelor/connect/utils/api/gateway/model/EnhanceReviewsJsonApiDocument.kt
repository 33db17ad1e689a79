/*
 * Review document: optional data resources plus an untyped included array, both null by default.
 */
package com.galrelor.connect.utils.api.gateway.model

open class EnhanceReviewsJsonApiDocument<T>(
    val data: Array<EnhanceReviewsJsonResource<T>>? = null,
    val included: Array<JsonResource<*>>? = null
)
