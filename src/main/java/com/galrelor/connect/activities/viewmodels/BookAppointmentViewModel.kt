package com.galrelor.connect.activities.viewmodels

/**
 * Query spans in weeks: two for the short span, four for the extended one.
 */
private const val APPT_QUERY_WEEKS_SHORT: Int = 2
private const val APPT_QUERY_WEEKS_EXTENDED: Int = 4
