/*
 * Every field defaults to null, so kotlinx.serialization can decode an address with any of its
 * fields absent.
 */
package com.galrelor.commondomain

import kotlinx.serialization.Serializable

@Serializable
data class PostalAddress(
    val address: String? = null,
    val city: String? = null,
    val stateProvCode: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val countryCode: String? = null,
    val neighborhood: String? = null
)
