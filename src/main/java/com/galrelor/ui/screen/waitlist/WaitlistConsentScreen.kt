/*
 * Shows a waitlist consent prompt in a modal bottom sheet, drawing its text from
 * WaitlistConsentScreenUiState and sending clicks to WaitlistConsentScreenEvents.
 * WaitlistConsentScreen adds the theme, the full-size surface and the sheet. WaitlistConsentLayout
 * draws only the column, so it can be previewed or hosted without the sheet. Dismissing the sheet
 * and pressing the back button both call onCloseClick.
 */
package com.galrelor.ui.screen.waitlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrelor.ui.component.MbClickableText
import com.galrelor.ui.component.MbInnerSpacing
import com.galrelor.ui.component.MbModalBottomSheet
import com.galrelor.ui.component.MbTextButton
import com.galrelor.ui.component.MbTitle
import com.galrelor.ui.component.RoundedFilledButton
import com.galrelor.ui.theme.LorrenorTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WaitlistConsentScreen(
    modifier: Modifier = Modifier,
    uiState: WaitlistConsentScreenUiState = WaitlistConsentScreenUiState(),
    events: WaitlistConsentScreenEvents = WaitlistConsentScreenEvents()
) {
    LorrenorTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // visible is fixed to true, so this screen never asks the sheet to hide itself and
            // only reports dismissal through onCloseClick.
            MbModalBottomSheet(
                modifier = modifier,
                visible = true,
                onDismiss = events.onCloseClick
            ) {
                // The caller's modifier goes to the sheet, while the layout gets its own side and
                // bottom padding.
                WaitlistConsentLayout(
                    uiState = uiState,
                    events = events,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
                )
            }
        }
    }
}

@Composable
fun WaitlistConsentLayout(
    uiState: WaitlistConsentScreenUiState,
    events: WaitlistConsentScreenEvents,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MbTitle(
            text = uiState.title
        )
        MbInnerSpacing()
        MbClickableText(
            text = uiState.finePrint
        )
        MbInnerSpacing()
        RoundedFilledButton(
            label = uiState.ctaLabel,
            modifier = Modifier.fillMaxWidth(),
            onClick = events.onCtaClick
        )
        // This spacer is added even when there is no back button, so it leaves an 8dp gap below
        // the button.
        Spacer(modifier = Modifier.size(8.dp))
        // A null backButtonLabel leaves out the back button, and then closing is only possible by
        // dismissing the sheet.
        uiState.backButtonLabel?.let {
            MbTextButton(
                label = uiState.backButtonLabel,
                modifier = Modifier.fillMaxWidth(),
                onClick = events.onCloseClick
            )
        }
    }
}

@Preview
@Composable
private fun WaitlistConsentScreenPreview() {
    WaitlistConsentScreen()
}

@Preview(showBackground = true)
@Composable
private fun WaitlistConsentLayoutPreview() {
    LorrenorTheme {
        WaitlistConsentLayout(
            uiState = WaitlistConsentScreenUiState(),
            events = WaitlistConsentScreenEvents()
        )
    }
}
