package com.galrelor.connect.utils.api.gateway.model

/**
 * A labelled percentage with both parts optional and mutable, compared by value.
 */
data class Percentages(var label: String? = null, var percent: Float? = null)
