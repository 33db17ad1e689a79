package com.lorrenor.featurecheckout.presentation.viemodel.interactor

/**
 * Marks the interactors whose checkout books a class or an appointment.
 */
interface BookingInteractor
