/*
 * Bundles a PASResult with an optional reservation id, spot id and SpotReservation, all of which
 * default to null.
 */
package com.galrelor.domain

import com.galrelor.pickaspot.domain.SpotReservation

class PASReseverationUnsealed(var result: PASResult, var reservationId: String? = null, var spotId: String? = null, var spotReservation: SpotReservation? = null)
