package com.galrelor.connect.utils.api.gateway.serialization

/**
 * Receiver form of [mapToObject], as its Kotlin callers use it.
 */
fun <T> Any?.mapToObject(type: Class<T>): T = mapToObject(this, type)
