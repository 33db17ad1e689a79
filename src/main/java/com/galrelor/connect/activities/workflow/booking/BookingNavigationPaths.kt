/*
 * Holds the route strings for the booking flow. Each public screen path is the prefix "booking/"
 * plus a private screen name, so confirmAppointmentScreenPath is "booking/ConfirmAppointment".
 */
package com.galrelor.connect.activities.workflow.booking

private const val CONFIRM_APPOINTMENT = "ConfirmAppointment"
const val confirmAppointmentScreenPath = "booking/$CONFIRM_APPOINTMENT"

private const val LIABILITY_WAIVER = "LiabilityWaiver"
const val liabilityWaiverScreenPath = "booking/$LIABILITY_WAIVER"

private const val CREDIT_CARD_REQUIRED = "CreditCardRequired"
const val creditCardRequiredScreenPath = "booking/$CREDIT_CARD_REQUIRED"

/**
 * Unlike the screen paths above, this one uses the "appointment/components/" prefix rather than
 * "booking/".
 */
const val appointmentConfirmationModalPath = "appointment/components/AppointmentConfirmationModal"

private const val APPOINTMENT_CONFIRMATION_MODAL = "AppointmentConfirmationModal"

private const val ADD_PAYMENT_METHOD = "AddPaymentMethod"
const val addPaymentMethodScreenPath = "booking/$ADD_PAYMENT_METHOD"
