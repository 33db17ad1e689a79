@file:JvmName("GeolocationResponseKt")

package com.galrelor.connect.utils.api.gateway.model

/**
 * A const, so Kotlin callers inline it and must be recompiled when it changes.
 */
const val US_COUNTRY_CODE = "US"
