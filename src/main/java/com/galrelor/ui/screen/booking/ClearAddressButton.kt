/*
 * Draws a clear button for the address field only while its text holds a non-blank character;
 * tapping that button resets the field to an empty TextFieldValue.
 */
package com.galrelor.ui.screen.booking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import com.galrelor.ui.screen.appointment.components.ClearFieldButton
import com.galrelor.ui.screen.booking.model.AddPaymentMethodScreenState

private class ClearAddressButton(
    private val uiState: AddPaymentMethodScreenState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Text made only of spaces counts as blank, so no button is drawn for it.
        if (uiState.address.value.text.isNotBlank()) {
            val onClear = remember(uiState) {
                {
                    uiState.address.value = TextFieldValue()
                }
            }
            ClearFieldButton(onClear)
        }
    }
}
