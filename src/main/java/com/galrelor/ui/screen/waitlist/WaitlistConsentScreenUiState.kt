/*
 * Holds the consent screen's text with default values, and its fine print carries a hyperlink on
 * the word "terms".
 */
package com.galrelor.ui.screen.waitlist

import androidx.compose.ui.text.AnnotatedString

import com.galrelor.ui.util.addHyperlinksTo

data class WaitlistConsentScreenUiState(
    val title: String = "Stay updated on waitlist changes",
    val finePrint: AnnotatedString = addHyperlinksTo(
        "By joining the waitlist you agree to be contacted about this booking, terms apply.",
        mapOf("terms" to "https://www.fitness-app.example/company/legal/sms-texting-terms")
    ),
    val ctaLabel: String = "Agree",
    val backButtonLabel: String? = "Go back"
)
