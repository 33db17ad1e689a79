/*
 * Constant attribute values for the Disco integration.
 */
package com.galrelor.connect.ads.disco

internal const val OPERATING_SYSTEM = "android"

internal const val PLATFORM_TYPE = "MOBILE"
