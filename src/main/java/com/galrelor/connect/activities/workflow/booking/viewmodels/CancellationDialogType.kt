/*
 * Defines a closed set of cancellation dialog cases, so a when over CancellationDialogType can be
 * exhaustive without an else branch.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

sealed class CancellationDialogType {
    /**
     * Every case is a field-less object singleton, so cases carry no data and can be matched with
     * == or is.
     */
    object ClassEarly : CancellationDialogType()
    object ClassLate : CancellationDialogType()
    object AppointmentEarly : CancellationDialogType()
    object AppointmentLate : CancellationDialogType()
    object AppointmentUnpaidLate : CancellationDialogType()
    object AppointmentRequested : CancellationDialogType()
    object CallToCancel : CancellationDialogType()
}
