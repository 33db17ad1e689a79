/*
 * Builds the add-card screen on MBNavLayoutContainer: header texts, the card form, country and
 * province pickers, address fields and a linked agreement line, with submit in the bottom bar.
 * Field and selection values live in MutableStates held by uiState. The fields write into those
 * states, and the bottom-bar handler reads them when pressed to build a PaymentCardAttributes. The
 * four error flags are local state shared with CreditCardForm, and only a press sets them. Picking
 * a country resets the province to -1 before the caller is told, so the caller can load that
 * country's provinces.
 */
package com.galrelor.ui.screen.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.common.views.MBNavLayoutContainer
import com.galrelor.ui.component.RoundedOutlinedTextField
import com.galrelor.ui.screen.appointment.components.AppointmentBookingBottomBar
import com.galrelor.ui.screen.appointment.components.CreditCardForm
import com.galrelor.ui.screen.booking.model.AddPaymentMethodScreenState
import com.galrelor.ui.screen.booking.model.PaymentCardAttributes
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralDarkGrey
import com.galrelor.ui.util.CreditCardUtils
import com.galrelor.ui.util.addHyperlinksTo

/**
 * Card form plus billing address. The footer button submits only when the card fields are valid;
 * otherwise it raises their errors. Country and province lists come from uiState, and a country
 * pick is reported by its index so the caller can load that country's provinces.
 */
@Composable
fun AddPaymentMethodScreen(
    uiState: AddPaymentMethodScreenState,
    isLoading: Boolean = false,
    onCountrySelectionChanged: (Int) -> Unit,
    onBackPressed: () -> Unit
) {
    val scrollState = rememberScrollState()
    // These use remember, not rememberSaveable, so the errors clear when the screen leaves
    // composition or the activity is recreated.
    val cardNumberErrorState = remember { mutableStateOf(false) }
    // Non-null when the card's type is not accepted; submitting needs it to be null.
    val cardTypeErrorState = remember { mutableStateOf<String?>(null) }
    val expiryErrorState = remember { mutableStateOf(false) }
    val cvcErrorState = remember { mutableStateOf(false) }
    // The handler reads the values through .value, so it checks the text as it is at the press,
    // not at composition.
    val formData = uiState.creditCardFormState.creditCardFormData

    // The bar shows screenName if set, else title, else nothing. On each press all four flags are
    // worked out again, so a field fixed since the last press loses its error. Validity is checked
    // on the raw number text, and the type on its first 16 digits.
    MBNavLayoutContainer(
        title = uiState.screenName ?: uiState.title.orEmpty(),
        onBackClick = onBackPressed,
        bottomBar = {
            AppointmentBookingBottomBar(
                text = uiState.footerText?.let { AnnotatedString(it) },
                bottomBarButtonText = uiState.footerButtonText,
                onBottomBarButtonClick = {
                    val cardNumber = formData.creditCardNumber.value.text.filter { it.isDigit() }
                    val expiry = formData.creditCardExpiry.value.text
                    val cvc = formData.creditCardCVC.value.text
                    cardNumberErrorState.value = !CreditCardUtils.isValidCreditCardNumber(
                        formData.creditCardNumber.value.text, uiState.creditCardFormState.getCreditCardType
                    )
                    cardTypeErrorState.value = uiState.creditCardFormState.getNotAcceptedCreditCardType(cardNumber.take(16), false)
                    expiryErrorState.value = !CreditCardUtils.isValidExpiryDate(expiry)
                    cvcErrorState.value = !CreditCardUtils.isValidCVC(cvc)
                    if (!cardNumberErrorState.value && cardTypeErrorState.value == null &&
                        !expiryErrorState.value && !cvcErrorState.value
                    ) {
                        // The expiry field is formatted "MM/YY".
                        val expiryParts = expiry.split("/")
                        // Reached only when every check passes. The number is sent as digits only:
                        // "4111 1111 1111 1111" becomes 4111111111111111 with last four 1111.
                        // Expiry "08/27" gives month "08" and year "27"; text without a slash
                        // leaves the year null. Country sends the selected entry's name, province
                        // its code. Index -1 or an unloaded list gives null.
                        uiState.onAddPaymentButtonClick(
                            PaymentCardAttributes(
                                cardNumber = cardNumber,
                                cardLastFour = cardNumber.takeLast(4),
                                postalCode = uiState.postalCode.value.text,
                                expirationMonth = expiryParts.getOrNull(0),
                                expirationYear = expiryParts.getOrNull(1),
                                cvc = cvc,
                                country = uiState.countriesDataState.value.successData
                                    ?.getOrNull(uiState.selectedCountryIndex.value)?.name,
                                state = uiState.provincesDataState.value.successData
                                    ?.getOrNull(uiState.selectedProvinceIndex.value)?.code,
                                city = uiState.city.value.text,
                                streetAddress = uiState.address.value.text
                            )
                        )
                    }
                }
            )
        },
        isLoading = isLoading
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color.White)
                .verticalScroll(scrollState)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title appears here only when screenName has taken the bar, so it shows once,
            // either in the bar or in the body.
            uiState.title?.takeIf { uiState.screenName != null }?.let {
                Text(text = it, style = TextStyle(color = neutralBlack, fontSize = 22.sp, fontWeight = FontWeight.W600))
            }
            // Optional texts are skipped when null, so they leave no empty gap.
            uiState.cancellationPolicyText?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = 8.dp),
                    style = TextStyle(color = neutralDarkGrey, fontSize = 15.sp)
                )
            }
            uiState.subTitle?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = 16.dp),
                    style = TextStyle(color = neutralBlack, fontSize = 17.sp, fontWeight = FontWeight.W600)
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Receives the same states the bottom-bar handler sets, which is how a failed press
            // shows up on the card fields.
            CreditCardForm(
                uiState = uiState.creditCardFormState,
                cardNumberErrorState = cardNumberErrorState,
                cardTypeErrorState = cardTypeErrorState,
                expiryErrorState = expiryErrorState,
                cvcErrorState = cvcErrorState
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The country list is empty until it loads. Resetting the province to -1 before the
            // callback stops the old country's province index from being sent with the new
            // country.
            SelectionField(
                placeholder = stringResource(R.string.country_placeholder),
                items = uiState.countriesDataState.value.successData.orEmpty().map { it.displayName },
                selectedIndex = uiState.selectedCountryIndex,
                onSelected = { index ->
                    uiState.selectedProvinceIndex.value = -1
                    onCountrySelectionChanged(index)
                }
            )
            // Nothing more to do here: SelectionField has already stored the index in
            // selectedProvinceIndex, which is all the submit reads.
            SelectionField(
                placeholder = stringResource(R.string.stateprovince_placeholder),
                items = uiState.provincesDataState.value.successData.orEmpty().map { it.name },
                selectedIndex = uiState.selectedProvinceIndex,
                onSelected = {}
            )
            // All three use the default text keyboard, and each writes every edit straight into
            // its uiState field.
            AddressField(stringResource(R.string.address_placeholder), uiState.address)
            AddressField(stringResource(R.string.city_placeholder), uiState.city)
            AddressField(stringResource(R.string.postal_code_placeholder), uiState.postalCode)

            // The same phrase goes into the sentence and serves as the link key, so the key
            // matches text that appears in it.
            val termsText = stringResource(R.string.lorrenor_consumer_agreement)
            val annotatedLinkString = addHyperlinksTo(
                stringResource(R.string.consumer_agreement_full_text, termsText),
                mapOf(termsText to uiState.agreementData.agreementLink),
                hyperlinkStyle = SpanStyle(
                    color = neutralBlack,
                    fontWeight = FontWeight.W600,
                    textDecoration = TextDecoration.Underline,
                )
            )
            // A tap looks up string annotations at its offset and passes the first one's item to
            // onAgreementLinkClick. Taps away from the link find none and do nothing.
            ClickableText(
                text = annotatedLinkString,
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyle(color = neutralDarkGrey, fontSize = 12.sp, lineHeight = 18.sp)
            ) { offset ->
                annotatedLinkString
                    .getStringAnnotations(offset, offset)
                    .firstOrNull()
                    ?.let { uiState.agreementData.onAgreementLinkClick(it.item) }
            }
        }
    }
}

/**
 * Writes each edit back into the caller's state, so the field shows the same value the submit
 * reads.
 */
@Composable
private fun AddressField(
    placeholder: String,
    state: MutableState<TextFieldValue>,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    RoundedOutlinedTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        value = state.value,
        options = KeyboardOptions(keyboardType = keyboardType),
        hint = placeholder,
        onTextInput = { state.value = it }
    )
}

/**
 * A read-only field that opens a menu of items; -1 shows the placeholder.
 */
@Composable
private fun SelectionField(
    placeholder: String,
    items: List<String>,
    selectedIndex: MutableState<Int>,
    onSelected: (Int) -> Unit
) {
    // The open flag is separate for each field, so opening one menu leaves the others closed.
    val expanded = remember { mutableStateOf(false) }
    Box(modifier = Modifier.padding(top = 12.dp)) {
        // Index -1, or an index past the end after the list shrinks (7 in a list of 5), finds no
        // item and shows the placeholder. The empty onTextInput keeps the text fixed.
        RoundedOutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = TextFieldValue(items.getOrNull(selectedIndex.value) ?: placeholder),
            onTextInput = {}
        )
        // Covers the field so a tap opens the menu instead of focusing the text input.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable { expanded.value = items.isNotEmpty() }
        )
        // The overlay opens the menu only when there are items, so a list that has not loaded
        // never shows an empty menu. Dismissing closes it and keeps the selection.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Choosing closes the menu, stores the index, then calls onSelected, so the callback
            // already sees the new selection.
            items.forEachIndexed { index, item ->
                DropdownMenuItem(
                    text = { Text(item) },
                    onClick = {
                        expanded.value = false
                        selectedIndex.value = index
                        onSelected(index)
                    }
                )
            }
        }
    }
}
