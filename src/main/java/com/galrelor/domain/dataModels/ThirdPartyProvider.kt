/*
 * Source-only lint annotation restricting a String to the STRAVA provider constant.
 */
package com.galrelor.domain.dataModels

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    STRAVA
)
annotation class ThirdPartyProvider
