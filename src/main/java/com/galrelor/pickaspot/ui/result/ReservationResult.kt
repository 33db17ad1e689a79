/*
 * Carries the pick-a-spot screen's closing outcome through a Bundle, tagged by the subclass's
 * simple name.
 */
package com.galrelor.pickaspot.ui.result

import android.os.Bundle

/**
 * What the pick-a-spot screen reports back when it closes.
 */
sealed class ReservationResult {
    data class Reserved(val reservationId: String, val spotId: String) : ReservationResult()
    object Cancelled : ReservationResult()
    object Full : ReservationResult()
    object Unreserved : ReservationResult()

    fun toBundle(): Bundle = Bundle().apply {
        /**
         * fromBundle matches this same simple name, so writer and reader agree on the tag.
         */
        putString(KEY_RESULT, this@ReservationResult.javaClass.simpleName)
        if (this@ReservationResult is Reserved) {
            putString(KEY_RESERVATION_ID, reservationId)
            putString(KEY_SPOT_ID, spotId)
        }
    }

    companion object {
        private const val KEY_RESULT = "result"
        private const val KEY_RESERVATION_ID = "reservation_id"
        private const val KEY_SPOT_ID = "spot_id"

        /** A bundle without a known result reads as Unreserved. */
        fun fromBundle(bundle: Bundle): ReservationResult = when (bundle.getString(KEY_RESULT)) {
            // Unreserved has no branch of its own: its name, a missing tag and any other value all
            // fall to else.
            Reserved::class.java.simpleName ->
                Reserved(bundle.getString(KEY_RESERVATION_ID) ?: "", bundle.getString(KEY_SPOT_ID) ?: "")
            Cancelled::class.java.simpleName -> Cancelled
            Full::class.java.simpleName -> Full
            else -> Unreserved
        }
    }
}
