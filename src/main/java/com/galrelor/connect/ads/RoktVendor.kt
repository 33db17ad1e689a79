package com.galrelor.connect.ads

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the Rokt ad vendor implementation.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RoktVendor
