/*
 * Wraps an optional array of pass resources, each holding typed attributes.
 */
package com.galrelor.connect.utils.api.gateway.model

open class UserPassJsonApiDocument<T>(val data: Array<UserPassJsonResource<T>>? = null)
