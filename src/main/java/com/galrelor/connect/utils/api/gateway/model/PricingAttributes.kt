/*
 * Holds one optional online price as a Double, null by default.
 */
package com.galrelor.connect.utils.api.gateway.model

class PricingAttributes(
    val online: Double? = null,
)
