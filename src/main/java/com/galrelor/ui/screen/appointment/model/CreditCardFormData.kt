/*
 * Keeps the three card inputs as Compose MutableState, so that editing a field triggers
 * recomposition, and each starts as an empty TextFieldValue.
 */
package com.galrelor.ui.screen.appointment.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

/**
 * A data-class copy shares these same MutableState objects rather than creating new ones.
 */
data class CreditCardFormData(
    val creditCardNumber: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(text = "")),
    val creditCardExpiry: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(text = "")),
    val creditCardCVC: MutableState<TextFieldValue>  = mutableStateOf(TextFieldValue(text = "")),
)
