package com.lorrenor.featurecheckout.presentation.viemodel.interactor

/**
 * Sealed: its implementations must live in this module and package.
 */
sealed interface BookingInteractor
