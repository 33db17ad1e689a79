/*
 * Holds one pass resource: optional id, type and typed attributes.
 */
package com.galrelor.connect.utils.api.gateway.model

open class UserPassJsonResource<T>(
    val id: String? = null,
    val type: String? = null,
    val attributes: T? = null
)
