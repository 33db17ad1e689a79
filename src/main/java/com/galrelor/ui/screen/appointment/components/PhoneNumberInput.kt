/*
 * Shows a phone number text field that keeps its own formatted TextFieldValue and passes only the
 * digits to the caller after each edit or clear. Typing reformats the text through
 * formatPhoneNumber and clears the shared error flag once the digits pass
 * PhoneNumberUtils.isValidPhoneNumber. Leaving the field checks the digits again and sets the flag
 * to match the result. While the flag is true, an error message appears under the field.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrelor.ui.R
import com.galrelor.ui.component.CustomizableTextField
import com.galrelor.ui.component.ErrorIconText
import com.galrelor.ui.util.PhoneNumberUtils

@Composable
fun PhoneNumberInput(
    initValue: String,
    validationError: MutableState<Boolean>,
    onPhoneNumberChanged: (String) -> Unit,
) {
    // The state is seeded from initValue only on the first composition, because remember has no
    // key, so a later initValue is ignored.
    val phoneNumber = remember { mutableStateOf(TextFieldValue(initValue)) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The value is formatted again for display, so an unformatted initValue such as the
        // preview's digits still shows as "(555) 555-0100". Typed input moves the cursor to the
        // end of the formatted text.
        CustomizableTextField(
            value = formatPhoneNumber(phoneNumber.value),
            modifier = Modifier.fillMaxWidth(),
            options = KeyboardOptions(keyboardType = KeyboardType.Phone),
            isError = validationError.value,
            shape = RoundedCornerShape(4.dp),
            placeholder = "(---) --- ----",
            trailingIcon = {
                if (phoneNumber.value.text.isNotBlank()) {
                    // The button appears only when the field has non-blank text. Clearing the
                    // field reports an empty digit string but leaves the error flag unchanged.
                    ClearFieldButton(
                        onClear = {
                            phoneNumber.value = TextFieldValue("")
                            val phoneNumberString = phoneNumber.value.text.filter { it.isDigit() }
                            onPhoneNumberChanged(phoneNumberString)
                        },
                    )
                }
            },
            onTextInput = {
                val localPhoneNumber = formatPhoneNumber(it)
                phoneNumber.value =
                    localPhoneNumber.copy(selection = TextRange(localPhoneNumber.text.length))
                val phoneNumberString = phoneNumber.value.text.filter { it.isDigit() }
                onPhoneNumberChanged(phoneNumberString)

                if (PhoneNumberUtils.isValidPhoneNumber(phoneNumberString))
                    validationError.value = false
            },
            onBlur = {
                val phoneNumberString = phoneNumber.value.text.filter { it.isDigit() }
                validationError.value = !PhoneNumberUtils.isValidPhoneNumber(phoneNumberString)
            },
        )
        // The caller owns this flag, so it can also turn the message on, for example when a form
        // is submitted.
        if (validationError.value) {
            ErrorIconText(stringResource(id = R.string.phone_number_error_message))
        }
    }
}

/**
 * The result keeps the input's selection. The text-input handler moves the cursor to the end of
 * the result.
 */
fun formatPhoneNumber(value: TextFieldValue): TextFieldValue {
    // (x x x) x x x - x x x x
    val digits = value.text.filter { it.isDigit() }.take(10) // Read only digits and max 10 digits
    // Example: "12345" gives "(123) 45", and "5555550100" gives "(555) 555-0100". Any digits after
    // the tenth were already dropped.
    val formatted = when {
        digits.isEmpty() -> ""
        // With three or fewer digits the parenthesis is left open, so "12" becomes "(12".
        digits.length <= 3 -> "(${digits}"
        digits.length <= 6 -> "(${digits.take(3)}) ${digits.drop(3)}"
        else -> "(${digits.take(3)}) ${digits.drop(3).take(3)}-${digits.drop(6)}"
    }
    return value.copy(text = formatted)
}

@Preview
@Composable
private fun PhoneNumberInputPreview() {
    // The preview passes a fresh false error flag and a callback that does nothing.
    PhoneNumberInput(
        "5555550100",
        remember {
            mutableStateOf(false)
        },
    ) {

    }
}
