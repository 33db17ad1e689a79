package com.galrelor.connect.utils.api.gateway.model

/**
 * Represents a resource held by a flex json api document.
 */
open class FlexPassJsonResource <T>(
    val id: String? = null,
    val type: String? = null,
    val attributes: T? = null
)
