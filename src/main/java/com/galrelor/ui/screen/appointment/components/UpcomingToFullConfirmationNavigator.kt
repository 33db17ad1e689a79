/*
 * Renders a full-screen booking confirmation reached from the upcoming-appointments section. The
 * screen is a scrolling column with a close control, the booking details, an optional row of
 * action buttons, a divider and an optional ad slot. Everything it shows is read from one
 * FullScreenConfirmationScreenStateFromUpcomingSection, and each nullable callback in that state
 * both decides whether its control appears and is what that control invokes. Back presses and the
 * close button go to the state's primary or secondary button callbacks. Cancelling can be routed
 * through a caller-supplied confirmation dialog, and the private composables at the end only style
 * single text, icon and card pieces.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.galrelor.ui.R
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenStateFromUpcomingSection

/**
 * UpcomingToFullScreenConfirmationModalWithAds
 *
 * This function is used to show a modal with ads and confirmation details.
 *
 * @param uiState: FullScreenConfirmationScreenStateFromUpcomingSection
 * @param adLayout: @Composable () -> Unit
 * @param showAds: Boolean
 * @param waitForAttributionSurvey: State<Boolean>, ads stay hidden while it is true
 * @param showEarlyCancelConfirmationDialog: Function1<() -> Unit, Unit>?
 *
 */
@Composable
fun UpcomingToFullScreenConfirmationModalWithAds(
    uiState: FullScreenConfirmationScreenStateFromUpcomingSection,
    adLayout: @Composable () -> Unit,
    showAds: Boolean = false,
    waitForAttributionSurvey: State<Boolean> = mutableStateOf(false),
    showEarlyCancelConfirmationDialog: ((() -> Unit) -> Unit)? = null,
) {
    // The handler is registered even when onPrimaryButtonClick is null, so in that case a back
    // press is consumed and nothing happens.
    BackHandler { uiState.onPrimaryButtonClick?.invoke() }

    // Dimensions are resolved once here and passed down so the child layouts share the same
    // spacing; iconSize is also used as the horizontal inset of the close row, the info block and
    // the actions row.
    val paddingMedium = dimensionResource(R.dimen.padding_medium)
    val paddingLarge = dimensionResource(R.dimen.padding_large)
    val iconSize = dimensionResource(R.dimen.dp_32)
    val additionalImageSpace = dimensionResource(R.dimen.padding_spacer_small)
    val additionalInfoSpace = dimensionResource(R.dimen.padding_small)

    // The background is applied before the insets padding, so white fills the whole screen while
    // the content stays clear of the system bars and cutouts.
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .windowInsetsPadding(WindowInsets.safeDrawing)) {
        val (confirmationInfoConstraint) = createRefs()

        // All four edges are linked with wrapContent height, so a column shorter than the screen
        // sits vertically centred, and fillToConstraints stretches its width between start and
        // end.
        Column(
            modifier = Modifier
                .constrainAs(confirmationInfoConstraint) {
                    top.linkTo(parent.top, margin = 0.dp)
                    start.linkTo(parent.start, margin = 0.dp)
                    end.linkTo(parent.end, margin = 0.dp)
                    bottom.linkTo(parent.bottom, margin = 0.dp)
                    height = Dimension.wrapContent
                    width = Dimension.fillToConstraints
                }
                .verticalScroll(rememberScrollState())
        ) {
            // Arrangement.End pushes the close control to the end edge, and the padding insets it
            // by iconSize horizontally and additionalImageSpace vertically.
            Row(
                modifier =
                    Modifier.fillMaxWidth()
                    .padding(iconSize, additionalImageSpace),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // The click handler falls back from the secondary callback to the primary one and
                // then to an empty lambda, so the control always gets a non-null handler even when
                // the state supplies neither callback.
                Close(
                    modifier = Modifier
                        .height(iconSize)
                        .width(iconSize),
                    onClick = uiState.onSecondaryButtonClick ?: uiState.onPrimaryButtonClick ?: {}
                )
            }

            // paddingMedium is passed as iconSize, which BasicInfoLayout uses only as the top
            // padding of the header.
            BasicInfoLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(iconSize, paddingLarge),
                iconSize = paddingMedium,
                state = uiState,
                iconTextPadding = paddingMedium,
                additionalInfoSpace = additionalInfoSpace,
                additionalSpace = additionalImageSpace
            )
            // This is the same set of callbacks that ConfirmationActionsRow turns into buttons,
            // because its cancel button exists exactly when onCancelBookingClick is non-null; this
            // keeps the surrounding spacers from appearing around an empty row.
            if (uiState.onAddToCalendarClick != null
                || uiState.onShareClick != null
                || uiState.onDirectionsClick != null
                || uiState.onCancelBookingClick != null
            ) {
                Spacer(modifier = Modifier.height(additionalInfoSpace))

                ConfirmationActionsRow(
                    state = uiState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = iconSize),
                    showEarlyCancelConfirmationDialog = showEarlyCancelConfirmationDialog
                )

                Spacer(modifier = Modifier.height(paddingLarge))
            }

            // The divider is drawn whether or not ads are shown, separating the booking details
            // from whatever follows.
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.top_ad_divider_margin_small))
                    .fillMaxWidth()
                    .background(colorResource(R.color.outline_gray))
            )

            // The State value is read during composition, so when waitForAttributionSurvey turns
            // false the screen recomposes and the ad appears; with the default argument,
            // visibility depends only on showAds.
            if (showAds && !waitForAttributionSurvey.value) {

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = additionalInfoSpace)
                        .wrapContentHeight(Alignment.Top)
                ) {
                    // The caller's ad content is placed at the top of a full-width box, padded
                    // vertically by additionalInfoSpace.
                    adLayout()
                }

                // This closing divider belongs to the ad block and is drawn only when the ad is.
                Spacer(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.segment_divider_border_small))
                        .fillMaxWidth()
                        .background(colorResource(R.color.outline_gray))
                        .padding(top = additionalInfoSpace)
                )
            }
        }
    }

}

@Composable
internal fun BasicInfoLayout(
    modifier: Modifier,
    iconSize: Dp,
    state: FullScreenConfirmationScreenStateFromUpcomingSection,
    iconTextPadding: Dp,
    additionalInfoSpace: Dp,
    additionalSpace: Dp
) {
    // Null, empty and whitespace-only texts all count as having no availability, so the header is
    // shown instead of the card.
    val hasAvailability = !state.bookingAvailabilityText.isNullOrBlank()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Exactly one of the two is rendered: the availability card or the icon header.
        if (hasAvailability) {
            AvailabilitySummaryCard(
                availabilityText = state.bookingAvailabilityText,
                modifier = Modifier.padding(top = iconTextPadding)
            )
        } else {
            // A non-null additionalTitle is used unchanged; otherwise line breaks in title become
            // spaces, so "Booked!\nSee you" is shown as "Booked! See you" on the header's single
            // text.
            Header(modifier = Modifier.padding(top = iconSize), icon =  state.iconResourceId, title = state.additionalTitle ?: state.title.replace("\n", " "))
        }

        (state.serviceInfoData?.serviceInfoTitle ?: state.serviceInfoData?.additionalServiceInfoTitle)?.let { title ->
            Title(modifier = Modifier.padding(top = iconTextPadding), text = title)
        }

            // The studio line appears only when serviceInfoData and its studio text are both
            // present.
            state.serviceInfoData?.serviceInfoStudio?.let { studio ->
                Subtitle(modifier = Modifier.padding(top = iconTextPadding), text = studio)
            }

            // additionalText gets the smaller additionalInfoSpace gap, while the date and extra
            // lines below use additionalSpace.
            state.additionalText?.let { studio ->
                Info(modifier = Modifier.padding(top = additionalInfoSpace), text = studio)
            }

            // The date line is shown only when serviceInfoData has a date text.
            state.serviceInfoData?.serviceInfoDateText?.let { date ->
                Info(modifier = Modifier.padding(top = additionalSpace), text = date)
            }

            // A null list draws nothing, and null entries are skipped, so only non-null strings
            // become Info lines, in list order.
            state.serviceInfoData?.serviceInfoAdditionalInfoList?.forEach { info ->
                info?.let {
                    Info(modifier = Modifier.padding(top = additionalSpace), text = it)
                }
            }
        }
}

@Composable
internal fun ConfirmationActionsRow(
    state: FullScreenConfirmationScreenStateFromUpcomingSection,
    modifier: Modifier = Modifier,
    showEarlyCancelConfirmationDialog: ((() -> Unit) -> Unit)? = null
) {
    // These sizes are resolved once for the row and passed to every item, so all buttons match.
    val iconContainerSize = dimensionResource(R.dimen.dp_56)
    val iconInnerSize = dimensionResource(R.dimen.dp_24)
    val sectionSpacing = dimensionResource(R.dimen.padding_small)

    // Cancelling goes through the confirmation dialog when one is supplied.
    val handleCancelClick: (() -> Unit)? = state.onCancelBookingClick?.let { onCancelClick ->
        {
            // When a dialog function is supplied, this row never calls the cancel callback itself;
            // the dialog receives it and decides whether to invoke it.
            if (showEarlyCancelConfirmationDialog != null) {
                showEarlyCancelConfirmationDialog(onCancelClick)
            } else {
                onCancelClick()
            }
        }
    }

    // listOfNotNull drops each absent callback, and the order is fixed as calendar, share,
    // directions, cancel; for example, with only share and cancel set, the row holds two buttons
    // in that order.
    val actions = listOfNotNull(
        state.onAddToCalendarClick?.let {
            ConfirmationAction(
                iconResId = R.drawable.add_to_calendar_icon,
                label = R.string.bookingConfirmation_add_to_calendar,
                onClick = it
            )
        },
        state.onShareClick?.let {
            ConfirmationAction(
                iconResId = R.drawable.share_icon,
                label = R.string.bookingConfirmation_share_label,
                onClick = it
            )
        },
        state.onDirectionsClick?.let {
            ConfirmationAction(
                iconResId = R.drawable.location_icon,
                label = R.string.bookingConfirmation_directions_label,
                onClick = it
            )
        },
        handleCancelClick?.let {
            ConfirmationAction(
                iconResId = R.drawable.close_icon,
                label = R.string.bookingConfirmation_cancel_label,
                onClick = it
            )
        }
    )

    // With no callbacks there is nothing to lay out, so the row emits no UI at all.
    if (actions.isEmpty()) return

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each item gets weight 1f, so the available width is split equally, for example into
        // thirds for three actions; the label string is resolved from its resource for each item
        // during composition.
        actions.forEach { action ->
            ConfirmationActionItem(
                modifier = Modifier.weight(1f),
                iconResId = action.iconResId,
                label = stringResource(action.label),
                onClick = action.onClick,
                iconContainerSize = iconContainerSize,
                iconInnerSize = iconInnerSize,
                topSpacing = sectionSpacing
            )
        }
    }
}

@Composable
private fun ConfirmationActionItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconResId: Int,
    label: String,
    onClick: (() -> Unit)?,
    iconContainerSize: Dp,
    iconInnerSize: Dp,
    topSpacing: Dp
) {
    // The whole column, icon and label together, is the click target, announced as a button; it is
    // disabled only for a null onClick, which the actions row never passes.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null, role = Role.Button, onClick = { onClick?.invoke() }),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // A circular surface of iconContainerSize holds the icon centred at iconInnerSize.
        Surface(
            modifier = Modifier.size(iconContainerSize),
            shape = CircleShape,
            color = Color(0xFFF2F2F2)
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The icon has no content description because the label text below it names the
                // action.
                Icon(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                    modifier = Modifier.size(iconInnerSize),
                    tint = Color.Black
                )
            }
        }

        // topSpacing separates the label from the circle.
        AdaptiveSingleLineLabel(
            text = label,
            modifier = Modifier.padding(top = topSpacing)
        )
    }
}

@Composable
private fun AdaptiveSingleLineLabel(
    text: String,
    modifier: Modifier = Modifier
) {
    // The label is held to one unwrapped line with visible overflow, so text wider than its
    // weighted slot is drawn past the slot's edges instead of being cut or ellipsized.
    Text(
        text = text,
        modifier = modifier,
        overflow = TextOverflow.Visible,
        softWrap = false,
        maxLines = 1,
        style = TextStyle(
            color = com.galrelor.ui.theme.neutralBlack,
            fontSize = 11.sp,
            fontFamily = FontFamily(Font(R.font.regular))
        )
    )
}

@Composable
private fun Header(modifier: Modifier = Modifier,
                   @DrawableRes icon: Int = R.drawable.purchase_confirmation_icon,
                   title : String = "Enjoy your class!"
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
        // The icon is sized by the padding_large dimension and vertically centred against the
        // title.
        Image(
            modifier = Modifier.size(dimensionResource(R.dimen.padding_large)),
            painter = painterResource(id = icon),
            contentDescription = "",
            alignment = Alignment.Center
        )
        // Font sizes reuse the numeric value of dimension resources as sp; for example, a
        // primary_text_large of 20dp becomes 20.sp, so these sizes follow the resource value and
        // not its unit.
        Text(text = title,
            style = TextStyle(
                color = com.galrelor.ui.theme.green,
                fontSize = dimensionResource(R.dimen.primary_text_large).value.sp,
                fontFamily = FontFamily(Font(R.font.semibold)),
                lineHeight = dimensionResource(R.dimen.sp_30).value.sp
            ),
            modifier = Modifier
                .padding(dimensionResource(R.dimen.padding_small), 0.dp, 0.dp, 0.dp)
        )

    }
}

@Composable
private fun AvailabilitySummaryCard(
    availabilityText: String?,
    modifier: Modifier = Modifier
) {
    // A null or blank text draws nothing; this repeats the check the caller already makes, so the
    // card is also safe to call on its own.
    if (availabilityText.isNullOrBlank()) return

    // Numbers in the summary are shown in bold.
    val numberRegex = Regex("\\d+")
    // The text is appended first and then bold spans are laid over it. Regex range bounds are
    // inclusive, hence last + 1 as the exclusive end; for "3 spots left of 12", "3" is bolded over
    // 0 until 1 and "12" over 16 until 18.
    val formattedSummary = buildAnnotatedString {

        append(availabilityText)

        numberRegex.findAll(availabilityText).forEach { match ->
            addStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold),
                start = match.range.first,
                end = match.range.last + 1
            )
        }
    }

    // The summary sits on a rounded full-width card filled with the same outline colour used for
    // the dividers.
    Surface(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(dimensionResource(R.dimen.rounded_corner_radius_medium)),
        color = colorResource(R.color.outline_gray)
    ) {
        // The text fills the card's width and is centred inside it, with medium padding on every
        // side.
        Text(
            text = formattedSummary,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.padding_medium),
                    vertical = dimensionResource(R.dimen.padding_medium)
                ),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = com.galrelor.ui.theme.blackText,
                fontSize = dimensionResource(R.dimen.primary_text_large).value.sp,
                fontFamily = FontFamily(Font(R.font.regular)),
                lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp
            ),
        )
    }
}

@Composable
private fun Title(modifier: Modifier = Modifier, text: String = "60 minute thai massage w/ any staff") {
    // The title fills the width, so long service names wrap onto further lines at the sp_30 line
    // height.
    Text(text = text,
        style = TextStyle(
            color = com.galrelor.ui.theme.blackText,
            fontSize = dimensionResource(R.dimen.sp_24).value.sp,
            fontFamily = FontFamily(Font(R.font.semibold)),
            lineHeight = dimensionResource(R.dimen.sp_30).value.sp,
        ),
        modifier = modifier
            .fillMaxWidth()
    )
}

@Composable
private fun Subtitle(modifier: Modifier = Modifier, text: String = "Sunrise Fitness | Maple Grove, Downtown") {
    // Modifier.then(modifier) yields the caller's modifier, so padding given by BasicInfoLayout
    // applies as is.
    Text(text = text,
        style = TextStyle(
            color = com.galrelor.ui.theme.lightBlack,
            fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
            fontFamily = FontFamily(Font(R.font.regular)),
            lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp
        ),
        modifier = Modifier.then(modifier)
    )
}

@Composable
private fun Info(modifier: Modifier = Modifier, text: String = "Saturday, Oct 26 ") {
    // Info lines share one style in a light font, and their spacing comes only from the modifier
    // the caller passes.
    Text(
        text = text,
        style = TextStyle(
            color = com.galrelor.ui.theme.colorGrey,
            fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
            fontFamily = FontFamily(Font(R.font.light)),
            lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
        ),
        modifier = Modifier.then(modifier)
    )
}


@Preview(name = "Full Screen Confirmation", showBackground = true)
@Composable
private fun FullScreenConfirmationLayoutPreview() {
    // The preview starts from the state's default and sets the primary, secondary, calendar and
    // share callbacks; with showAds left false, the ad slot and its closing divider are not drawn.
    val defaults = FullScreenConfirmationScreenStateFromUpcomingSection.default
    UpcomingToFullScreenConfirmationModalWithAds(
        uiState = defaults.copy(
            onPrimaryButtonClick = {},
            onSecondaryButtonClick = {},
            onAddToCalendarClick = {},
            onShareClick = {},
            primaryButtonText = "View booking"
        ),
        adLayout = {},
    )
}
