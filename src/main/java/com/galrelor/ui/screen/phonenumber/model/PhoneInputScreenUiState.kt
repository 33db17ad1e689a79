/*
 * Describes what the phone input screen shows: the titles, the fine print, the field's current
 * value, the button label, and optional hint, error and success messages. Every field defaults to
 * empty or null. The companion's default instance fills in the copy and hint, and builds the fine
 * print by passing the sentence, a label-to-URL map and a bold style to addHyperlinksTo.
 */
package com.galrelor.ui.screen.phonenumber.model

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import com.galrelor.ui.util.addHyperlinksTo

data class PhoneInputScreenUiState(
    val title: String = "",
    val subtitle: String = "",
    val finePrint: AnnotatedString = AnnotatedString(""),
    val inputText: TextFieldValue = TextFieldValue(),
    val ctaButtonLabel: String = "",
    val hint: String? = null,
    val errorMessage: String? = null,
    val successMessage: String? = null
) {
    companion object {
        private const val finePrintText =
            "Please ensure your phone number is up to date. By entering in your number you agree to be contacted about this booking, terms apply."
        /**
         * The word "terms" appears near the end of finePrintText.
         */
        private const val hyperlinkLabel = "terms"
        private const val hyperlinkUrl = "https://www.studio-app.example/company/legal/privacy-policy"
        private val hyperlinkStyle = SpanStyle(fontWeight = FontWeight.Bold)
        /**
         * inputText stays empty and errorMessage and successMessage stay null, so the screen
         * starts with no feedback shown.
         */
        val default = PhoneInputScreenUiState(
            title = "Stay updated on waitlist changes",
            subtitle = "What’s your number?",
            finePrint = addHyperlinksTo(
                finePrintText,
                mapOf(hyperlinkLabel to hyperlinkUrl),
                hyperlinkStyle
            ),
            ctaButtonLabel = "Confirm",
            hint = "Enter your phone number"
        )
    }
}
