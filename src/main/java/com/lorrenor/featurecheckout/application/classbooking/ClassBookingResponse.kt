package com.lorrenor.featurecheckout.application.classbooking

import com.galrelor.classbooking.ClassBooking

/**
 * The booking may be null, so callers must handle its absence.
 */
data class ClassBookingResponse(val classBooking: ClassBooking?)
