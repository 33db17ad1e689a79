/*
 * Three price figures for a pricing option, each kept as a nullable string.
 */
package com.galrelor.connect.utils.api.gateway.model

data class ClassServicePricingOptionPriceAttributes (
        val retail: String?,
        val online: String?,
        val discount: String?
)
