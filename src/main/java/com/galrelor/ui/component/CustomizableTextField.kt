/*
 * Wraps the Material 3 TextField in a themed input whose border, trailing icon and blur callback
 * follow the field's focus. Two remembered flags carry state between the modifier callbacks. Focus
 * changes update isFocused, which picks the border and whether the trailing icon is shown. The
 * first layout pass sets isInitialFocus, after which a loss of focus calls onBlur. Edits go
 * straight to onTextInput, so the caller owns the text and must pass the updated TextFieldValue
 * back in as value.
 */
package com.galrelor.ui.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.theme.*

@Composable
fun CustomizableTextField(
  style: TextStyle = TextStyle(fontSize = 16.sp),
  modifier: Modifier = Modifier,
  value: TextFieldValue = TextFieldValue(),
  options: KeyboardOptions = KeyboardOptions.Default,
  readOnly: Boolean = false,
  borderWidth: Dp = 0.5.dp,
  borderColor: Color = NeutralDarkerGrey,
  isError: Boolean = false,
  errorBorderWidth: Dp = 0.5.dp,
  errorBorderColor: Color = NeutralDarkerGrey,
  cursorColor: Color = TextInputCursorColor,
  shape: Shape = RectangleShape,
  placeholder: String? = null,
  label: String? = null,
  singleLine: Boolean = true,
  trailingIcon: @Composable () -> Unit,
  showTrailingIcon: Boolean = false,
  iconColor: Color? = null,
  onTextInput: (TextFieldValue) -> Unit,
  onBlur: () -> Unit = {}, // Callback for when the field loses focus
) {
  // The border and trailing-icon choices read this during composition, so each focus change
  // recomposes the field with the new styling.
  val isFocused = remember { mutableStateOf(false) }
  // Stays false until the first layout pass; once set to true it is never reset while this call
  // stays in the composition.
  val isInitialFocus = remember { mutableStateOf(false) }

  TextField(
    value = value,
    onValueChange = onTextInput,
    modifier =
      modifier
        .onFocusChanged { focusState ->
          isFocused.value = focusState.isFocused
          // Without this guard, an unfocused report delivered before the field has been positioned
          // would call onBlur even though the field never had focus.
          if (!focusState.isFocused && isInitialFocus.value) {
            onBlur()
          }
        }
        .onGloballyPositioned {
          // The positioning callback runs on every relayout, and this check makes the write happen
          // only the first time.
          if (!isInitialFocus.value) {
            isInitialFocus.value = true
          }
        }
        .border(
          width =
            if (isError && isFocused.value) {
              // Error styling applies only while focused, so an unfocused field with isError true
              // keeps borderWidth and borderColor. Both widths default to 0.5.dp and both colours
              // to NeutralDarkerGrey, so the switch is visible only when the caller overrides
              // them.
              errorBorderWidth
            } else {
              borderWidth
            },
          color =
            if (isError && isFocused.value) {
              errorBorderColor
            } else {
              borderColor
            },
          shape = shape,
        ),
    readOnly = readOnly,
    textStyle = style,
    label = label?.let { { Text(text = it, maxLines = 1) } },
    placeholder = { placeholder?.let { Text(text = it, fontSize = style.fontSize) } },
    trailingIcon = if (showTrailingIcon || isFocused.value) trailingIcon else null,
    isError = isError,
    keyboardOptions = options,
    singleLine = singleLine,
    colors =
      TextFieldDefaults.colors(
        focusedTextColor = NeutralBlack,
        disabledTextColor = NeutralBlack,
        unfocusedContainerColor = TextInputContainerColor,
        focusedContainerColor = TextInputContainerColor,
        errorContainerColor = LightRed,
        disabledContainerColor = TextInputContainerColor,
        cursorColor = cursorColor,
        unfocusedIndicatorColor = TextInputIndicatorColor,
        focusedIndicatorColor = TextInputIndicatorColor,
        errorIndicatorColor = TextInputIndicatorColor,
        disabledIndicatorColor = TextInputIndicatorColor,
        selectionColors = TextInputSelectionColors,
        focusedTrailingIconColor = iconColor ?: NeutralDarkerGrey,
        unfocusedTrailingIconColor = iconColor ?: NeutralDarkerGrey,
        disabledTrailingIconColor = iconColor ?: NeutralDarkerGrey,
        errorTrailingIconColor = iconColor ?: NeutralDarkerGrey,
        unfocusedPlaceholderColor = NeutralDarkerGrey,
        focusedPlaceholderColor = NeutralDarkerGrey,
        disabledPlaceholderColor = NeutralDarkerGrey,
        errorPlaceholderColor = NeutralDarkerGrey,
        errorLabelColor = ErrorRed,
        unfocusedLabelColor = NeutralDarkerGrey,
        focusedLabelColor = NeutralDarkerGrey,
        disabledLabelColor = NeutralDarkerGrey,
      ),
  )
}

/**
 * Renders the field with sample text, default styling, an empty trailing icon and a no-op input
 * handler. Since showTrailingIcon stays false, the icon slot appears only once the field is
 * focused.
 */
@Preview
@Composable
private fun CustomizableTextFieldPreview() {
  CustomizableTextField(
    modifier = Modifier.fillMaxWidth(),
    value = TextFieldValue("Hello world"),
    options = KeyboardOptions.Default,
    trailingIcon = {},
    onTextInput = {},
  )
}
