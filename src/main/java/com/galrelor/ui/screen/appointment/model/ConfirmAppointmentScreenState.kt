/*
 * Bundles what an appointment confirmation screen shows and does: title, booking and agreement
 * data, footer text and callbacks. The notes field and the payment-method error flag are
 * observable Compose state, and the footer callback receives ConfirmAppointmentAttributes.
 */
package com.galrelor.ui.screen.appointment.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import com.galrelor.ui.screen.booking.model.AgreementData
import com.galrelor.ui.screen.booking.model.ConfirmAppointmentData

/**
 * phoneNumber and defaultSelectedCardIndex are plain vars, so reassigning them does not by itself
 * trigger recomposition, unlike the MutableState fields.
 */
data class ConfirmAppointmentScreenState(
    val title: String,
    val confirmAppointmentData: ConfirmAppointmentData,
    val cancellationPolicyText: String?,
    val bookingNotesRequestsText: MutableState<TextFieldValue>,
    var phoneNumber: String,
    val isCreditCardRequired: Boolean,
    var defaultSelectedCardIndex : Int? = null,
    var showSelectPaymentMethodError: MutableState<Boolean> = mutableStateOf(false),
    val onAddCardClick: () -> Unit,
    val footerButtonText: String,
    val footerButtonSubText: AnnotatedString,
    val onFooterButtonClick: (ConfirmAppointmentAttributes) -> Unit,
    val agreementData: AgreementData

)
