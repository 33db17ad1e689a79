/*
 * Nullable fields describing a service category and its list of pricing options.
 */
package com.galrelor.connect.utils.api.gateway.model

data class ClassServiceCategoryAttributes (
    val id: Int?,
    val name: String?,
    val type: String?,
    val pricingOptions: List<ClassServicePricingOptionAttributes>?
)
