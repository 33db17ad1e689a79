/*
 * Qualifier for the default AdEventTracker, injected into Rokt and none vendors.
 */
package com.galrelor.connect.ads

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultAdEventCallback
