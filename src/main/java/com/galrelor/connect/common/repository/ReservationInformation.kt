/*
 * A sealed choice between having no spot reservation and a mutable holder for one.
 */
package com.galrelor.connect.common.repository

import com.galrelor.pickaspot.domain.SpotReservation

sealed class ReservationInformation {
    object NoReservation : ReservationInformation()
    class ReservationData(var reservation: SpotReservation) : ReservationInformation()
}
