/*
 * Gathers everything an add-payment-method screen renders and edits: display text, a credit card
 * form, country and province lists as read-only Compose State, and MutableState holders for the
 * selections and address fields, so composables reading them recompose when they change.
 */
package com.galrelor.ui.screen.booking.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.galrelor.ui.screen.appointment.model.CreditCardFormState

/**
 * Both selected indices default to -1, which is no valid list index, so no country or province
 * starts selected. The add-payment callback receives PaymentCardAttributes assembled elsewhere.
 */
data class AddPaymentMethodScreenState(
    val screenName: String? = null,
    val title: String? = null,
    val cancellationPolicyText: String? = null,
    val subTitle: String? = null,
    val creditCardFormState: CreditCardFormState,
    val countriesDataState: State<CountriesDataState>,
    val provincesDataState: State<ProvincesDataState>,
    val selectedCountryIndex: MutableState<Int> = mutableIntStateOf(-1),
    val selectedProvinceIndex: MutableState<Int> = mutableIntStateOf(-1),
    val address: MutableState<TextFieldValue>,
    val city: MutableState<TextFieldValue>,
    val postalCode: MutableState<TextFieldValue>,
    val agreementData: AgreementData,
    val footerText: String? = null,
    val footerButtonText: String,
    val onAddPaymentButtonClick: (PaymentCardAttributes) -> Unit,
)
