/*
 * Helps decide what happens after a class is picked from business search. It finds upcoming visits
 * for the same class instance and site, checks whether to open a confirmation screen, and removes
 * those visits from a list.
 */
package com.galrelor.connect.explore.result

import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.connv1.Visit

internal fun findMatchingUpcomingVisitsForBusinessSearch(
    upcomingVisits: List<Visit>,
    classTypeObject: ClassTypeObject
): List<Visit> {
    val classInstanceId = classTypeObject.id
    // A missing site or a non-positive id yields no matches, which also makes the confirmation
    // check false.
    val siteId = classTypeObject.location?.siteId ?: return emptyList()
    if (classInstanceId <= 0) return emptyList()
    return upcomingVisits.filter { visit ->
        val visitClassInstanceId = visit.classVisitDetails?.classInstanceId ?: return@filter false
        val visitSiteId = visit.location?.siteId ?: return@filter false
        // Both ids must match; instance 42 at site 7 does not match instance 42 at site 8.
        visitClassInstanceId == classInstanceId && visitSiteId == siteId
    }
}

internal fun shouldOpenBusinessSearchConfirmationScreen(
    classTypeObject: ClassTypeObject,
    matchingVisits: List<Visit>,
    confirmationGate: () -> Boolean,
    isFamilyAccount: () -> Boolean
): Boolean {
    // The checks short-circuit, so confirmationGate runs only for a positive id, and
    // isFamilyAccount runs only once every earlier check has passed.
    return classTypeObject.id > 0 &&
        confirmationGate() &&
        !classTypeObject.hasClassPassed() &&
        matchingVisits.isNotEmpty() &&
        !isFamilyAccount()
}

internal fun removeMatchingUpcomingVisitsForBusinessSearch(
    upcomingVisits: List<Visit>,
    classInstanceId: Int,
    siteId: Int?
): List<Visit> {
    // A non-positive id returns the input list unchanged.
    if (classInstanceId <= 0) return upcomingVisits

    // Unlike the find helper, a null siteId here matches visits whose location or siteId is null.
    return upcomingVisits.filterNot { visit ->
        visit.classVisitDetails?.classInstanceId == classInstanceId &&
            visit.location?.siteId == siteId
    }
}
