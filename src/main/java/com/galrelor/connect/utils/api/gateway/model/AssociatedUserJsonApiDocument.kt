/*
 * A generic wrapper holding a nullable list of associated-user resources, each possibly null.
 */
package com.galrelor.connect.utils.api.gateway.model

open class AssociatedUserJsonApiDocument<T>(
    data: List<AssociatedUserJsonResource<T>?>? = null
) {
    val data = data
}
