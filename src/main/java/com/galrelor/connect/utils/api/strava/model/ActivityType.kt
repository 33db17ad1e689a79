/*
 * A memberless marker annotation, kept in source only, discarded at compile.
 */
package com.galrelor.connect.utils.api.strava.model

@Retention(AnnotationRetention.SOURCE)
annotation class ActivityType
