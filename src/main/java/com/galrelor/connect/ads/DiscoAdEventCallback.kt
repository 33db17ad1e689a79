/*
 * Qualifier for the AdEventTracker instance injected only into the Disco vendor.
 */
package com.galrelor.connect.ads

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DiscoAdEventCallback
