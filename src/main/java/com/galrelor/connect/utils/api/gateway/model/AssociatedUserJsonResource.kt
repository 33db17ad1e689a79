/*
 * One associated-user resource with an optional id, a type string and a typed attributes payload.
 */
package com.galrelor.connect.utils.api.gateway.model

open class AssociatedUserJsonResource<T>(
    val id: String? = null,
    val type: String? = null,
    val attributes: T? = null
)
