/*
 * One rule name paired with a value, both nullable and null by default.
 */
package com.galrelor.android.api.sales.model.pos.cart

data class Rules(
        var Rule: String? = null,
        var Value: String? = null
)
