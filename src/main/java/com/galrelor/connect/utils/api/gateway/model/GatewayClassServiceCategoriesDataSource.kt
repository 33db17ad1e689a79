/*
 * Holds one category resource, whose id, type and attributes are all non-null.
 */
package com.galrelor.connect.utils.api.gateway.model

data class GatewayClassServiceCategoriesDataSource(
    val id: String,
    val type: String,
    val attributes: ClassServiceCategoryAttributes
)
