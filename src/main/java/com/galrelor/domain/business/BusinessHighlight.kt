/*
 * Holds a non-null name and category pair, compared by value.
 */
package com.galrelor.domain.business

data class BusinessHighlight(
    val name: String,
    val category: String
)
