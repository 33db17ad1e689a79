/*
 * A generic wrapper holding a nullable list of billing resources, each possibly null.
 */
package com.galrelor.connect.utils.api.gateway.model

open class BillingJsonApiDocument<T>(
    data: List<BillingJsonResource<T>?>? = null
) {
    val data = data
}
