/*
 * Renders a card entry form with the number field on top and expiry and CVC side by side below.
 * The field text lives in mutable states inside CreditCardFormState, while the four error flags
 * are MutableState values passed in by the caller. Each field reformats its input on every
 * keystroke through CreditCardUtils and moves the caret to the end. Keystrokes can only clear a
 * field's error; the onBlur callback recomputes it from scratch. A single message below the fields
 * reports the highest-priority error, and ClearFieldButton empties a field.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrelor.ui.R
import com.galrelor.ui.component.CustomizableTextField
import com.galrelor.ui.component.ErrorIconText
import com.galrelor.ui.screen.appointment.model.CreditCardFormData
import com.galrelor.ui.screen.appointment.model.CreditCardFormState
import com.galrelor.ui.theme.red
import com.galrelor.ui.util.CreditCardUtils

/**
 * The error flags are both read here for display and written from the callbacks, so the caller
 * sees the same values. Clearing a field through its trailing button resets only the text, never a
 * flag.
 */
@Composable
fun CreditCardForm(
    uiState: CreditCardFormState,
    cardNumberErrorState: MutableState<Boolean>,
    cardTypeErrorState: MutableState<String?>,
    expiryErrorState: MutableState<Boolean>,
    cvcErrorState: MutableState<Boolean>,
) {
    Column {
        val cardNumberTrailingIcon: @Composable () -> Unit = {
            if (uiState.creditCardFormData.creditCardNumber.value.text.isNotBlank()) {
                // Keyed on uiState so the same lambda is reused until the state object changes.
                // The button appears only while the field has non-blank text.
                val onClearCreditCardNumber = remember(uiState) {
                    { uiState.creditCardFormData.creditCardNumber.value = TextFieldValue() }
                }
                ClearFieldButton(onClear = onClearCreditCardNumber)
            }
        }

        // The keystroke handler writes the formatted text back with the caret at its end. It never
        // sets an error, only clears one: the number flag once the formatted text passes
        // isValidCreditCardNumber with getCreditCardType, and the type error once
        // getNotAcceptedCreditCardType returns null. A half-typed number is therefore not flagged
        // while the user types.
        val onFormatCardNumber = remember(uiState, cardNumberErrorState, cardTypeErrorState) {
            { textFieldValue: TextFieldValue ->
                val newText = CreditCardUtils.formatCardNumber(textFieldValue.text)
                uiState.creditCardFormData.creditCardNumber.value =
                    TextFieldValue(text = newText, selection = TextRange(newText.length))
                if (CreditCardUtils.isValidCreditCardNumber(newText, uiState.getCreditCardType)) {
                    cardNumberErrorState.value = false
                }
                // This re-reads the value just written, so the digits come from the formatted text
                // and are capped at 16. For example, "4576 9183 5921 1920 77" yields
                // "4576918359211920".
                val digitsOnly = uiState.creditCardFormData.creditCardNumber.value.text.filter { it.isDigit() }.take(16)
                if (uiState.getNotAcceptedCreditCardType(digitsOnly, false) == null) {
                    cardTypeErrorState.value = null
                }
            }
        }

        // The blur handler assigns both flags outright. The number flag becomes the negation of
        // validity, and the type error becomes whatever name getNotAcceptedCreditCardType returns,
        // or null.
        val onFormatCardNumberClearIcon = remember(cardNumberErrorState, uiState, cardTypeErrorState) {
            {
                cardNumberErrorState.value = !CreditCardUtils.isValidCreditCardNumber(
                    uiState.creditCardFormData.creditCardNumber.value.text, uiState.getCreditCardType
                )
                val digitsOnly = uiState.creditCardFormData.creditCardNumber.value.text.filter { it.isDigit() }.take(16)
                cardTypeErrorState.value = uiState.getNotAcceptedCreditCardType(digitsOnly, false)
            }
        }
        CustomizableTextField(
            value = uiState.creditCardFormData.creditCardNumber.value,
            onTextInput = onFormatCardNumber,
            onBlur = onFormatCardNumberClearIcon,
            modifier = Modifier.fillMaxWidth(),
            isError = cardNumberErrorState.value || cardTypeErrorState.value != null,
            errorBorderWidth = 2.dp,
            errorBorderColor = red,
            placeholder = "Card number",
            trailingIcon = cardNumberTrailingIcon,
            options = KeyboardOptions(keyboardType = KeyboardType.Number),
            shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
        )

        Row(modifier = Modifier.fillMaxWidth()) {
            val expiryTrailingIcon: @Composable () -> Unit = {
                if (uiState.creditCardFormData.creditCardExpiry.value.text.isNotBlank()) {
                    val onClearCreditCardExpiry = remember(uiState) {
                        { uiState.creditCardFormData.creditCardExpiry.value = TextFieldValue() }
                    }
                    ClearFieldButton(onClear = onClearCreditCardExpiry)
                }
            }

            // Follows the same pattern as the number field: format, put the caret at the end, and
            // clear the flag only when isValidExpiryDate accepts the new text.
            val onFormatExpiryDate = remember(uiState, expiryErrorState) {
                { textFieldValue: TextFieldValue ->
                    val newText = CreditCardUtils.formatExpiryDate(textFieldValue.text)
                    uiState.creditCardFormData.creditCardExpiry.value =
                        TextFieldValue(text = newText, selection = TextRange(newText.length))
                    if (CreditCardUtils.isValidExpiryDate(newText)) {
                        expiryErrorState.value = false
                    }
                }
            }

            // On blur the expiry flag is set to the negation of isValidExpiryDate on the current
            // text, so it can turn on as well as off.
            val onFormatExpiryDateClearIcon = remember(uiState, expiryErrorState) {
                {
                    expiryErrorState.value = !CreditCardUtils.isValidExpiryDate(
                        uiState.creditCardFormData.creditCardExpiry.value.text
                    )
                }
            }

            CustomizableTextField(
                value = uiState.creditCardFormData.creditCardExpiry.value,
                onTextInput = onFormatExpiryDate,
                onBlur = onFormatExpiryDateClearIcon,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 8.dp, bottomEnd = 0.dp),
                isError = expiryErrorState.value,
                errorBorderWidth = 2.dp,
                errorBorderColor = red,
                placeholder = "Expiry MM/YY",
                trailingIcon = expiryTrailingIcon,
                options = KeyboardOptions(keyboardType = KeyboardType.Number),
            )

            val cvcTrailingIcon: @Composable () -> Unit = {
                if (uiState.creditCardFormData.creditCardCVC.value.text.isNotBlank()) {
                    val onClearCreditCardCVC = remember(uiState) {
                        { uiState.creditCardFormData.creditCardCVC.value = TextFieldValue() }
                    }
                    ClearFieldButton(onClear = onClearCreditCardCVC)
                }
            }

            // The CVC keystroke handler formats with formatCVC and clears cvcErrorState only when
            // the result is valid.
            val onFormatCVC = remember(uiState, cvcErrorState) {
                { textFieldValue: TextFieldValue ->
                    val newText = CreditCardUtils.formatCVC(textFieldValue.text)
                    uiState.creditCardFormData.creditCardCVC.value =
                        TextFieldValue(text = newText, selection = TextRange(newText.length))
                    if (CreditCardUtils.isValidCVC(newText)) {
                        cvcErrorState.value = false
                    }
                }
            }

            // On blur the CVC flag is recomputed from the current text and can become true here.
            val onFormatCVCClearIcon = remember(cvcErrorState, uiState) {
                {
                    cvcErrorState.value = !CreditCardUtils.isValidCVC(
                        uiState.creditCardFormData.creditCardCVC.value.text
                    )
                }
            }

            CustomizableTextField(
                value = uiState.creditCardFormData.creditCardCVC.value,
                onTextInput = onFormatCVC,
                onBlur = onFormatCVCClearIcon,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 0.dp, bottomEnd = 8.dp),
                isError = cvcErrorState.value,
                errorBorderWidth = 2.dp,
                errorBorderColor = red,
                placeholder = "CVC",
                trailingIcon = cvcTrailingIcon,
                options = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }
        // Only one message is shown, chosen in this order: rejected card type, invalid number,
        // invalid expiry, invalid CVC. If both the expiry and CVC flags are true, only the expiry
        // message appears. The empty else branch becomes null through takeIf, so no ErrorIconText
        // is emitted.
        val message = when {
            // The `?: ""` only satisfies nullability; this branch is taken only when the value is
            // non-null, and that name is formatted into the message.
            cardTypeErrorState.value != null -> stringResource(R.string.card_type_not_accepted_error_message, cardTypeErrorState.value ?: "")
            cardNumberErrorState.value -> stringResource(R.string.card_number_error_message)
            expiryErrorState.value -> stringResource(R.string.expiry_date_error_message)
            cvcErrorState.value -> stringResource(R.string.cvc_error_message)
            else -> ""
        }.takeIf { it.isNotBlank() }
        message?.let {
            ErrorIconText(it)
        }
    }
}

/**
 * Shows a red-tinted ic_error icon and calls onClear when tapped.
 */
@Composable
fun ClearFieldButton(onClear: () -> Unit) {
    IconButton(onClick = onClear) {
        Icon(
            painter = painterResource(com.galrelor.ui.R.drawable.ic_error),
            contentDescription = "Clear field",
            tint = red
        )
    }
}

@Preview
@Composable
fun CreditCardFormPreview() {
    // The field states are remembered so the preview keeps them across recomposition.
    // getCreditCardType always returns 0 and getNotAcceptedCreditCardType always returns "Visa".
    val uiState = CreditCardFormState(
        creditCardFormData = CreditCardFormData(
            creditCardNumber = remember { mutableStateOf(TextFieldValue("4576 9183 5921 1920")) },
            creditCardExpiry = remember { mutableStateOf(TextFieldValue("09/29")) },
            creditCardCVC = remember { mutableStateOf(TextFieldValue("123")) },
        ),
        getCreditCardType = { _, _ -> 0 },
        getNotAcceptedCreditCardType = { _, _ -> "Visa" }
    )
    // The flags start with number and expiry true and CVC false, while the type error starts null.
    // The preview therefore shows the card-number message, which outranks the expiry one, even
    // though the type stub would reject the card on the next blur.
    CreditCardForm(
        uiState = uiState,
        cardNumberErrorState = remember { mutableStateOf(true) },
        cardTypeErrorState = remember { mutableStateOf<String?>(null) },
        expiryErrorState = remember { mutableStateOf(true) },
        cvcErrorState = remember { mutableStateOf(false) },
    )
}
