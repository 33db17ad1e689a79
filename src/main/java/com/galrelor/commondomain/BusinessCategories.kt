/*
 * Serializable category data; every field defaults to null, so input may omit any of them.
 */
package com.galrelor.commondomain

import kotlinx.serialization.Serializable

@Serializable
data class BusinessCategories(
    val categoryTypes: String? = null,
    val categories: List<String>? = null,
    val secondaryCategories: List<String>? = null,
    val subcategories: List<String>? = null
)
