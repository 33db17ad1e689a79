/*
 * Raised by the repository when the lookup of a visit's reservation answers 404.
 */
package com.galrelor.pickaspot.domain.exception

import com.galrelor.pickaspot.domain.VisitId

class ReservationNotFoundException(visitId: VisitId) : Exception("No spot reservation for visit $visitId")
