package com.galrelor.connect.utils.api.gateway.model

/**
 * Represents the base object to be returned by public json api methods.
 */
open class FlexJsonApiDocument<T>(val data: FlexPassJsonResource<T>? = null)
