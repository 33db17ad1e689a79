/*
 * Wraps a Material 3 TextField as a single-line, controlled input with a thin rounded border and
 * fixed theme colors. The caller owns the text: each edit goes to onTextInput, and only a new
 * value passed back in changes what is shown. An optional hint fills the placeholder, and an error
 * message marks the field as errored and appears below it.
 */
package com.galrelor.ui.component

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.NeutralDarkerGrey
import com.galrelor.ui.theme.TextInputContainerColor
import com.galrelor.ui.theme.TextInputCursorColor
import com.galrelor.ui.theme.TextInputIndicatorColor
import com.galrelor.ui.theme.TextInputSelectionColors

@Composable
fun RoundedOutlinedTextField(
    modifier: Modifier = Modifier,
    value : TextFieldValue = TextFieldValue(),
    options: KeyboardOptions = KeyboardOptions.Default,
    errorText: String? = null,
    hint: String? = null,
    onTextInput: (TextFieldValue) -> Unit
) {
    // The border is chained after the caller's modifier, so any padding the caller adds sits
    // outside the outline.
    val outlined = modifier.border(
        width = 0.5.dp,
        color = NeutralDarkerGrey,
        shape = RoundedCornerShape(8.dp),
    )

    // A blank message such as "  " counts as no error here, yet the supporting text below still
    // renders for it, because that check only tests for null.
    val isError = !errorText.isNullOrBlank()
    // Container and indicator colors are the same in the focused, unfocused and error states, so
    // neither focus nor an error changes them.
    val textFieldColors = TextFieldDefaults.colors(
        focusedContainerColor = TextInputContainerColor,
        unfocusedContainerColor = TextInputContainerColor,
        errorContainerColor = TextInputContainerColor,
        cursorColor = TextInputCursorColor,
        selectionColors = TextInputSelectionColors,
        focusedIndicatorColor = TextInputIndicatorColor,
        unfocusedIndicatorColor = TextInputIndicatorColor,
        errorIndicatorColor = TextInputIndicatorColor,
    )
    TextField(
        value = value,
        onValueChange = onTextInput,
        modifier = outlined,
        readOnly = false,
        placeholder = {
            if (hint != null) {
                Text(hint)
            }
        },
        supportingText = if(errorText != null) {{
            Text(errorText)
        }} else null,
        isError = isError,
        keyboardOptions = options,
        singleLine = true,
        colors = textFieldColors
    )
}

@PreviewLightDark
@Composable
private fun RoundedOutlinedTextFieldPreview(){
    LorrenorTheme {
        // The empty callback drops every edit, so the preview text never changes.
        RoundedOutlinedTextField(
            value = TextFieldValue("Example 1234567890"),
            hint = "Enter text",
            onTextInput = {}
        )
    }
}
