/*
 * Pairs a view-type number with one upcoming Visit.
 */
package com.galrelor.connect.home.upcoming

import com.galrelor.domain.connv1.Visit

data class UpcomingVisit(
    val viewType: Int,
    val visit: Visit
)
