/*
 * Shows a phone-number entry form inside a modal bottom sheet that opens fully expanded, under a
 * full-size surface. Titles, hint, error, fine print and button label come from
 * PhoneInputScreenUiState, and user actions leave through the PhoneInputScreenEvents callbacks.
 * The typed text is held in local Compose state in PhoneInputScreenLayout and goes to the caller
 * only as a plain string when the button is pressed. Both the back press and dismissing the sheet
 * call onCloseClick, and a non-null success message is shown as a toast.
 */
package com.galrelor.ui.screen.phonenumber

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrelor.ui.component.MbClickableText
import com.galrelor.ui.component.MbInnerSpacing
import com.galrelor.ui.component.MbModalBottomSheet
import com.galrelor.ui.component.MbSubtitle
import com.galrelor.ui.component.MbTitle
import com.galrelor.ui.component.RoundedFilledButton
import com.galrelor.ui.component.RoundedOutlinedTextField
import com.galrelor.ui.screen.phonenumber.model.PhoneInputScreenEvents
import com.galrelor.ui.screen.phonenumber.model.PhoneInputScreenUiState
import com.galrelor.ui.theme.LorrenorTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhoneInputScreen(
    modifier: Modifier = Modifier,
    uiState: PhoneInputScreenUiState,
    events: PhoneInputScreenEvents,
) {
    // Read on every composition so the back handler below can switch on and off as the keyboard
    // opens and closes.
    val isKeyboardVisible by keyboardAsState()

    LorrenorTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The handler is disabled while the keyboard is showing, so that back press is not
            // routed to onCloseClick and goes to other handlers instead.
            BackHandler(enabled = !isKeyboardVisible) {
                events.onCloseClick()
            }

            MbModalBottomSheet(
                modifier = modifier,
                state = rememberModalBottomSheetState(skipPartiallyExpanded = true),
                onDismiss = events.onCloseClick
            ) {
                PhoneInputScreenLayout(
                    uiState = uiState,
                    events = events,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
                )
            }

            val context = LocalContext.current
            // LaunchedEffect is keyed on the message, so a recomposition with the same text shows
            // no second toast. A new text starts a new effect. Going to null and back to the same
            // text also shows it again.
            uiState.successMessage?.let { message ->
                LaunchedEffect(message) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

// True while the soft keyboard (IME) takes up space at the bottom of the window.
@Composable
private fun keyboardAsState(): State<Boolean> {
    // getBottom gives the IME inset in pixels. Any value above zero, for example 820 with the
    // keyboard open, counts as visible, and 0 with it closed counts as hidden.
    val isImeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // Wraps the latest visibility in a State, which the caller reads through delegation.
    return rememberUpdatedState(isImeVisible)
}

@Composable
fun PhoneInputScreenLayout(
    uiState: PhoneInputScreenUiState,
    events: PhoneInputScreenEvents,
    modifier: Modifier = Modifier
) {
    // remember has no key, so the field is seeded from uiState.inputText only on first
    // composition. Later changes to uiState.inputText do not reach the field.
    val textFieldState = remember { mutableStateOf(uiState.inputText) }

    Column(
        modifier = modifier
    ) {
        Title(title = uiState.title)
        InnerSpacing()
        Subtitle(subtitle = uiState.subtitle)
        InnerSpacing()
        // Each edit replaces the local TextFieldValue, keeping cursor and selection. Nothing is
        // sent to events until the button is pressed.
        PhoneNumberInput(
            value = textFieldState.value,
            errorMessage = uiState.errorMessage,
            hint = uiState.hint,
            onValueChange = { newValue ->
                textFieldState.value = newValue
            }
        )
        InnerSpacing()
        FinePrint(finePrint = uiState.finePrint)
        InnerSpacing()
        CtaButton(
            label = uiState.ctaButtonLabel,
            onClick = {
                events.onCtaClick(textFieldState.value.text)
            }
        )
    }
}

@Composable
private fun InnerSpacing() {
    MbInnerSpacing()
}

@Composable
private fun Title(title: String) {
    MbTitle(text = title)
}

@Composable
private fun Subtitle(subtitle: String) {
    MbSubtitle(text = subtitle)
}

@Composable
private fun PhoneNumberInput(
    value: TextFieldValue = TextFieldValue(""),
    errorMessage: String? = null,
    hint: String? = null,
    onValueChange: (TextFieldValue) -> Unit
) {
    RoundedOutlinedTextField(
        modifier = Modifier.fillMaxWidth(),
        value = value,
        options = KeyboardOptions(keyboardType = KeyboardType.Number),
        errorText = errorMessage,
        hint = hint,
        onTextInput = onValueChange
    )
}

@Composable
private fun FinePrint(finePrint: AnnotatedString) {
    MbClickableText(text = finePrint)
}

@Composable
private fun CtaButton(
    label: String,
    onClick: () -> Unit = {},
) {
    RoundedFilledButton(
        label = label,
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick
    )
}

/**
 * Both previews below use this same default state.
 */
internal val previewState = PhoneInputScreenUiState.default

@Preview(showBackground = true)
@Composable
private fun PhoneInputScreenLayoutPreview() {
    LorrenorTheme {
        PhoneInputScreenLayout(
            uiState = previewState,
            events = PhoneInputScreenEvents()
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PhoneInputScreenPreview() {
    // Previews the whole screen, including the bottom sheet, the theme and the back handler,
    // rather than just the layout.
    PhoneInputScreen(
        uiState = previewState,
        events = PhoneInputScreenEvents()
    )
}
