/*
 * Renders a full-screen confirmation in Compose. It shows an icon, a title and optional body text,
 * then share and add-to-calendar actions and an optional grey card with service details and a
 * two-column contract grid. Primary and secondary buttons sit at the bottom. All content comes
 * from a FullScreenConfirmationScreenState: a null callback either hides its control or, for the
 * buttons and back press, turns it into a no-op. A RoktLayout is composed last inside the outer
 * Box, so it draws over everything else. It appears only while showRokt is true, roktHidden holds
 * false and roktData is present. ShowContractsInfo and IconWithText are the helpers the modal
 * calls for the contract grid and the two action buttons.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenState
import com.galrelor.ui.screen.appointment.model.RoktData
import com.galrelor.ui.theme.BgLightGrey
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.NeutralDarkGrey
import com.galrelor.ui.theme.NeutralDarkerGrey
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktLayout

/**
 * All Rokt parameters default to null or false, so a caller passing only uiState gets no
 * placement. roktHidden is taken as State so that flipping its value recomposes this function and
 * drops the placement without changing showRokt.
 */
@Composable
fun FullScreenConfirmationModal(
    uiState: FullScreenConfirmationScreenState,
    roktData: RoktData? = null,
    onRoktLoaded: (() -> Unit)? = null,
    onRoktUnloaded: ((Rokt.UnloadReasons) -> Unit)? = null,
    onRoktInteractive: (() -> Unit)? = null,
    onRoktFailure: (() -> Unit)? = null,
    showRokt: Boolean = false,
    roktHidden: State<Boolean> = mutableStateOf(false)
) {
    // System back runs the same action as the primary button. The handler is enabled whether or
    // not onPrimaryButtonClick is null, so with a null callback a back press does nothing at all.
    BackHandler {
        uiState.onPrimaryButtonClick?.invoke()
    }
    // The top inset is converted from dp to pixels and back, so it works out to a fifth of
    // screenHeightDp. For example, an 800dp-tall screen gives 160dp of top padding, while the
    // sides and bottom get a fixed 16dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
            .padding(
                start = 16.dp, end = 16.dp,
                // Content starts at 20% of the screen height
                bottom = 16.dp, top = with(LocalDensity.current) {
                    (LocalConfiguration.current.screenHeightDp.dp.toPx() * 0.20f).toDp()
                }
            )
    ) {
        // The top content and the button column are siblings in the Box. The buttons are placed by
        // alignment at the bottom rather than flowing after this column.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(uiState.iconResourceId),
                contentDescription = "",
                alignment = Alignment.Center
            )
            Text(
                text = uiState.title,
                modifier = Modifier.padding(top = 16.dp),
                color = NeutralBlack,
                lineHeight = 30.sp,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // The body text is composed only when uiState.text is non-null. Otherwise the title is
            // followed directly by the spacer.
            uiState.text?.let {
                Text(
                    text = it,
                    style = TextStyle(
                        color = NeutralDarkerGrey,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 22.sp,
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier.padding(top = 12.dp, start = 12.dp, end = 12.dp),
                )
            }
            // Padding on an empty Spacer serves as a 22dp vertical gap before the action row.
            Spacer(modifier = Modifier.padding(top = 22.dp))

            // Copied into a local so the null check below smart-casts it to a non-null function. A
            // property read on another object cannot be smart-cast.
            val onAddToCalendarClick = uiState.onAddToCalendarClick
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top) {
                // Add to calendar appears only when a callback exists and calendar syncing is off.
                // With syncing on, the button is hidden even if the callback is set.
                if (onAddToCalendarClick != null && !uiState.calendarSyncingEnabled) {
                    IconWithText(
                        iconPainter = painterResource(id = R.drawable.add_to_calendar_grey_bg_icon),
                        iconContentDescription = stringResource(id = R.string.bookingConfirmation_add_to_calendar),
                        text = stringResource(id = R.string.bookingConfirmation_add_to_calendar),
                        onButtonClick = onAddToCalendarClick
                    )
                }
                // The gap uses the same conditions as the calendar button plus a share callback,
                // so it exists only when both buttons are drawn. For example, with syncing enabled
                // the share button stands alone and is centred without a leading gap.
                if (uiState.onShareClick != null && uiState.onAddToCalendarClick != null) {
                    if(!uiState.calendarSyncingEnabled) {
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
                // Share does not depend on calendarSyncingEnabled; it shows whenever onShareClick
                // is set.
                uiState.onShareClick?.let {
                    IconWithText(
                        iconPainter = painterResource(id = R.drawable.share_grey_bg_icon),
                        iconContentDescription = stringResource(id = R.string.bookingConfirmation_share_label),
                        text = stringResource(id = R.string.bookingConfirmation_share_label),
                        onButtonClick = it
                    )
                }
            }
            // The card is composed only when serviceInfoData is non-null. The first padding sits
            // outside the clip and grey background and acts as margin. The final 16dp padding is
            // applied after them and insets the text inside the grey area.
            uiState.serviceInfoData?.let {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp, bottom = 16.dp)
                        .clip(shape = RoundedCornerShape(8.dp))
                        .background(BgLightGrey)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title, studio and date lines are each skipped when null, so the card can
                    // hold any subset of them.
                    it.serviceInfoTitle?.let { title ->
                        Text(
                            text = title,
                            style = TextStyle(
                                color = NeutralBlack,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 20.sp
                            ),
                            modifier = Modifier.padding(
                                bottom = 4.dp
                            )
                        )
                    }
                    it.serviceInfoStudio?.let { studio ->
                        Text(
                            text = studio,
                            style = TextStyle(
                                color = NeutralDarkGrey,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 20.sp
                            ),
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                    it.serviceInfoDateText?.let { date ->
                        Text(
                            text = date,
                            style = TextStyle(
                                color = NeutralDarkGrey,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 20.sp
                            ),
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                    // Entries of the list may be null individually. Null entries are skipped, and
                    // each non-null one adds a 14sp grey line in list order.
                    it.serviceInfoAdditionalInfoList.forEach { additionalText ->
                        additionalText?.let { text ->
                            Text(
                                text = text,
                                style = TextStyle(
                                    color = NeutralDarkGrey,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                    lineHeight = 20.sp
                                ),
                                modifier = Modifier.padding(top = 4.dp)
                            )
                        }
                    }
                    // This inner it shadows the service info. It is the contract list, rendered as
                    // a grid at the bottom of the card.
                    it.contractsConfirmationScreenData?.let {
                        ShowContractsInfo(contractDetails = it)
                    }
                }
            }
        }
        // The buttons are aligned to the bottom of the padded Box, so they rest 16dp above the
        // screen edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null primary callback is replaced by an empty lambda, so the button still renders
            // but does nothing.
            MBButton(
                text = uiState.primaryButtonText,
                modifier = Modifier.fillMaxWidth(),
                onClick = uiState.onPrimaryButtonClick ?: {}
            )
            // The secondary link appears only when its text is set. Because clickable is applied
            // before the padding, the 16dp bottom padding is part of the touch area.
            uiState.secondaryButtonText?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .clickable(onClick = uiState.onSecondaryButtonClick ?: {})
                        .padding(bottom = 16.dp),
                    color = NeutralBlack,
                    textDecoration = TextDecoration.Underline,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
        }
        // roktHidden.value is read during composition, so the placement is removed as soon as that
        // state becomes true. Each null callback is swapped for a no-op before being passed to
        // RoktLayout. onRoktUnloaded is wired to onDismissal and receives the Rokt.UnloadReasons
        // value.
        if (showRokt && !roktHidden.value && roktData != null) {
            RoktLayout(
                viewName = roktData.viewName.viewName,
                attributes = roktData.attributes.toAttributesMap(),
                shouldUseTopMostViewController = true,
                onLoad = onRoktLoaded ?: {},
                onInteractive = onRoktInteractive ?: {},
                onDismissal = onRoktUnloaded ?: {},
                onFailure = onRoktFailure ?: {}
            )
        }
    }
}

/**
 * Preview with the default state only, so the Rokt placement is never shown here.
 */
@Composable
@Preview
private fun FullScreenConfirmationLayoutPreview() {
    FullScreenConfirmationModal(uiState = FullScreenConfirmationScreenState.default)
}

/**
 * Preview using the state that carries contract data, for checking the grid inside the service
 * card.
 */
@Composable
@Preview
private fun FullScreenConfirmationContractsLayoutPreview() {
    FullScreenConfirmationModal(uiState = FullScreenConfirmationScreenState.defaultContractFullScreenData)
}

/**
 * Lays out label and value pairs in two columns. A List value becomes one smaller grey line per
 * element, and any other value is shown through toString. The caller's modifier is chained after
 * the grid's own full width and top padding.
 */
@Composable
fun ShowContractsInfo(modifier: Modifier = Modifier, contractDetails: List<Pair<String, Any>>) {
    val padSmall = dimensionResource(R.dimen.padding_small)
    val padMedium = dimensionResource(R.dimen.padding_medium)
    val padSpacerSmall = dimensionResource(R.dimen.padding_spacer_small)
    // These sizes are dimension resources in dp, and their numeric value is reused as sp. For
    // example, a 14dp resource becomes 14.sp text, which follows the user's font scale.
    val primaryTextSmall = dimensionResource(R.dimen.primary_text_small).value.sp
    val primaryTextMedium = dimensionResource(R.dimen.primary_text_medium).value.sp
    val secondaryTextSmall = dimensionResource(R.dimen.secondary_text_small).value.sp
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = padSmall)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(padMedium),
        horizontalArrangement = Arrangement.spacedBy(padMedium)
    ) {
        // Items are keyed by position. With two fixed columns, pairs 0 and 1 share the first row
        // and pair 2 starts the second.
        items(contractDetails.size) { index ->
            val (label, value) = contractDetails[index]
            Column {
                Text(
                    text = label,
                    fontSize = primaryTextSmall,
                    color = NeutralDarkGrey,
                    modifier = Modifier.padding(bottom = padSmall)
                )
                // The else branch relies on the smart cast to List<*>. An empty list shows the
                // label with nothing under it.
                if (value !is List<*>) {
                    Text(
                        text = value.toString(),
                        fontSize = primaryTextMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = NeutralBlack
                    )
                } else {
                    value.forEach { line ->
                        Text(
                            text = line.toString(),
                            modifier = Modifier.padding(top = padSpacerSmall),
                            fontSize = secondaryTextSmall,
                            color = NeutralDarkGrey
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws an icon with a caption beneath as one tappable unit. The horizontal padding is applied
 * before clickable, so the 20dp on each side is outside the touch area and separates adjacent
 * buttons.
 */
@Composable
fun IconWithText(
    iconPainter: Painter,
    iconContentDescription: String, text: String,
    onButtonClick: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .clickable(onClick = onButtonClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = iconPainter, contentDescription = iconContentDescription)
        Text(
            text = text, modifier = Modifier.padding(top = 8.dp), style = TextStyle(
                color = NeutralBlack,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 22.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}
