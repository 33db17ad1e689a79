/*
 * Keyed, typed, labelled value with rules; every field but Rules defaults to null.
 */
package com.galrelor.android.api.sales.model.pos.cart

data class Metadata(
        var Key: String? = null,
        var Value: String? = null,
        var Type: String? = null,
        var Label: String? = null,
        var Rules: ArrayList<Rules> = arrayListOf()
)
