/*
 * Immutable pair of an integer id and a status string, both nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

class ClassStatus(
    val id: Int? = null,
    val status: String? = null
)
