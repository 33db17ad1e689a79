/*
 * Qualifier required on the Disco vendor parameter of AdVendorProvider and its factory.
 */
package com.galrelor.connect.ads

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DiscoVendor
