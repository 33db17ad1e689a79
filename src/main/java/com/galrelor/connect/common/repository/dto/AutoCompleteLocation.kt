/*
 * Holds one autocomplete location result: its identifier, type label and detailed attributes.
 */
package com.galrelor.connect.common.repository.dto

data class AutoCompleteLocation(
    val id: String,
    val type: String,
    val attributes: AutoCompleteLocationAttributes
)
