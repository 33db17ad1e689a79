/*
 * Mutable title text with a required flag; being a data class, it compares by value.
 */
package com.galrelor.connect.utils.api.gateway.model

data class SectionTitle(
    var value: String? = null,
    var required: Boolean = false
)
