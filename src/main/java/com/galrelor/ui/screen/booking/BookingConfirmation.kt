/*
 * Builds a booking confirmation screen as a single column, with a close button, a header, an
 * optional call-to-action button and an actions row, followed by optional gift and deals sections.
 * The state decides which parts appear and what text they show, and the same events object carries
 * the click callbacks down to each child component. The public entry point applies the app theme
 * around the private layout. Two previews each render the screen with only one of the marketing
 * sections switched on.
 */
package com.galrelor.ui.screen.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrelor.ui.component.CloseButton
import com.galrelor.ui.screen.booking.component.BookingConfirmationActionsRow
import com.galrelor.ui.screen.booking.component.BookingConfirmationHeader
import com.galrelor.ui.screen.booking.component.CtaButton
import com.galrelor.ui.screen.booking.component.DealsLayout
import com.galrelor.ui.screen.booking.component.GiftLayout
import com.galrelor.ui.screen.booking.model.BookingConfirmationEvents
import com.galrelor.ui.screen.booking.model.BookingConfirmationUiState
import com.galrelor.ui.screen.booking.model.MarketingUiState
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.dividerColor
import com.galrelor.ui.theme.neutralLightGrey2

/**
 * Applied to the close button so that UI tests can locate it by tag.
 */
const val BookingConfirmationCloseButtonTag = "bookingConfirmation_closeButton"

@Composable
fun BookingConfirmation(
	state: BookingConfirmationUiState = BookingConfirmationUiState(),
	events: BookingConfirmationEvents = BookingConfirmationEvents(),
) {
	// Callers get the theme applied here, so they do not need to wrap this screen themselves.
	LorrenorTheme {
		BookingConfirmationLayout(state, events)
	}
}

@Composable
private fun BookingConfirmationLayout(
	state: BookingConfirmationUiState = BookingConfirmationUiState(),
	events: BookingConfirmationEvents = BookingConfirmationEvents(),
) {
	Column(
		modifier =
			Modifier
				.background(MaterialTheme.colorScheme.background)
				.padding(bottom = 36.dp)
				.fillMaxWidth(),
	) {
		CloseButton(
			onClick = events.onCloseClick,
			modifier =
				Modifier
					.align(Alignment.End)
					.testTag(BookingConfirmationCloseButtonTag),
			color = neutralLightGrey2,
		)
		BookingConfirmationHeader(
			title = state.confirmationTitle,
			subtitle = state.confirmationSubtitle,
		)
		// The button is left out entirely when the label is null, so a state without a label shows
		// no call-to-action.
		state.ctaButtonLabel?.let { ctaText ->
			CtaButton(label = ctaText, onClick = events.onCtaClick)
		}

		BookingConfirmationActionsRow(events = events)
		// Each marketing section adds its own divider, so when both flags are true the gift
		// section and the deals section each get a divider above them.
		if (state.marketingUiState.showShareClassPass) {
			InviteDivider()
			GiftLayout(state = state.marketingUiState, events = events)
		}
		if (state.marketingUiState.showDeals) {
			InviteDivider()
			DealsLayout(events = events)
		}
	}
}

@Composable
private fun InviteDivider() {
	// The 36dp gap above the divider matches the column's 36dp bottom padding, and the 16dp gap
	// below it separates the divider from the section that follows.
	Divider(
		modifier = Modifier.padding(top = 36.dp, bottom = 16.dp),
		color = dividerColor,
	)
}

@Preview
@Composable
private fun ShareClassPassPreview() {
	// Only the share-class-pass flag is set, so this preview shows the gift section without the
	// deals section.
	val uiState =
		BookingConfirmationUiState(
			marketingUiState =
				MarketingUiState(
					showShareClassPass = true,
					showDeals = false,
				),
		)
	LorrenorTheme {
		BookingConfirmation(
			state = uiState,
		)
	}
}

@Preview
@Composable
private fun ShowDealsPreview() {
	val uiState =
		BookingConfirmationUiState(
			marketingUiState =
				MarketingUiState(
					showDeals = true,
					showShareClassPass = false,
				),
		)
	LorrenorTheme {
		BookingConfirmation(
			state = uiState,
		)
	}
}
