package com.galrelor.connect.utils.api.gateway.util

import com.galrelor.connect.utils.api.gateway.model.JsonApiDocument

// Property form of getAttributes() (GatewayModelUtilsKt.kt), in its own file so that its JVM
// getter does not clash with that function.

val <T> JsonApiDocument<T>.attributes: List<T>?
    get() = getAttributes()
