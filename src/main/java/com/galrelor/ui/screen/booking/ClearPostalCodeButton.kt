/*
 * Draws a clear button for the postal code field only while its text holds a non-blank character;
 * tapping it empties that field.
 */
package com.galrelor.ui.screen.booking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import com.galrelor.ui.screen.appointment.components.ClearFieldButton
import com.galrelor.ui.screen.booking.model.AddPaymentMethodScreenState

private class ClearPostalCodeButton(
    private val uiState: AddPaymentMethodScreenState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        if (uiState.postalCode.value.text.isNotBlank()) {
            val onClear = remember(uiState) {
                {
                    // An empty value fails the isNotBlank check above, so the next run of invoke
                    // draws no button.
                    uiState.postalCode.value = TextFieldValue()
                }
            }
            ClearFieldButton(onClear)
        }
    }
}
