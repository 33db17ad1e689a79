/*
 * Dagger qualifier that tells the activity's lifecycle CoroutineScope apart from other scopes.
 */
package com.galrelor.connect.utils.calendar.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CalendarActivityCoroutineScope
