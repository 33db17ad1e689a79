package com.galrelor.connect.ads

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 * Qualifier for the binding used when no ad vendor is selected.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NoneVendor
