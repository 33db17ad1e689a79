/*
 * Draws a clear button for the city field only while its text holds a non-blank character; tapping
 * it replaces the city value with an empty TextFieldValue.
 */
package com.galrelor.ui.screen.booking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import com.galrelor.ui.screen.appointment.components.ClearFieldButton
import com.galrelor.ui.screen.booking.model.AddPaymentMethodScreenState

private class ClearCityButton(
    private val uiState: AddPaymentMethodScreenState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        if (uiState.city.value.text.isNotBlank()) {
            // Keyed on uiState, so the same click lambda is kept across recompositions until a
            // different state object is passed.
            val onClear = remember(uiState) {
                {
                    uiState.city.value = TextFieldValue()
                }
            }
            ClearFieldButton(onClear)
        }
    }
}
