/*
 * Renders a full-screen confirmation view from a FullScreenConfirmationScreenState, with an
 * optional slot for a caller-supplied ad. FullScreenConfirmationModalWithAds reads the state's
 * nullable callbacks and button texts to pick one of three bottom arrangements: share/calendar
 * actions, a lone secondary button, or nothing. ConstraintLayout references then anchor the
 * scrolling content column above whichever block is shown. The column stacks a close icon, the
 * header, title and info lines, a contract grid, an optional outlined primary button, and dividers
 * around the ad. Back presses and every button call callbacks held in the state, while the private
 * composables below only style text and images.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.galrelor.ui.R
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenState
import com.galrelor.ui.theme.BlackText
import com.galrelor.ui.theme.ColorGrey
import com.galrelor.ui.theme.Green
import com.galrelor.ui.theme.LightBlack
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.NeutralDarkGrey
import com.galrelor.ui.theme.NeutralDarkerGrey

/**
 * showAds alone does not display the ad. It also waits until waitForAttributionSurvey reads false,
 * and because that State is read during composition, a change to it recomposes the layout and
 * reveals the ad. The default mutableStateOf(false) is created on each call and is not remembered,
 * so a caller that wants to toggle the wait must pass its own state.
 */
@Composable
fun FullScreenConfirmationModalWithAds(
    uiState: FullScreenConfirmationScreenState,
    adLayout: @Composable () -> Unit,
    showAds: Boolean = false,
    waitForAttributionSurvey: State<Boolean> = mutableStateOf(false)
) {
    // System back calls the primary callback, not the secondary one the close icon prefers.
    // BackHandler is enabled here without a condition, so when onPrimaryButtonClick is null, back
    // is still intercepted and nothing happens.
    BackHandler(onBack = { uiState.onPrimaryButtonClick?.invoke() })
    val paddingMedium = dimensionResource(R.dimen.padding_medium)
    val paddingLarge = dimensionResource(R.dimen.padding_large)
    val paddingXLarge = dimensionResource(R.dimen.dp_32)
    val paddingSpacerSmall = dimensionResource(R.dimen.padding_spacer_small)
    val paddingSmall = dimensionResource(R.dimen.padding_small)
    val zeroDp = dimensionResource(R.dimen.dp_0)
    val dp1 = dimensionResource(R.dimen.dp_1)
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .windowInsetsPadding(WindowInsets.safeDrawing)) {
        // Only the references actually passed to constrainAs in this composition get placed. The
        // content column's bottom link below must therefore point at the block that was really
        // composed.
        val (contentLayout, bottomLayout, primaryButtonLayout) = createRefs()
        // For example, showAds true with a survey state of true gives false, and the ad stays
        // hidden until that state turns false.
        val shouldShowAds = showAds && !waitForAttributionSurvey.value
        // One non-null callback is enough. BottomLayout then draws a button only for each callback
        // that is present.
        val showBottomActions = uiState.onAddToCalendarClick != null ||
                uiState.onShareClick != null
        // The text is compared case-insensitively with the localized R.string.done text. If it
        // matches, or if it is empty, the in-content primary button is hidden, and
        // onPrimaryButtonClick can then only be reached through back or the close icon fallback.
        val shouldShowPrimaryButton = uiState.primaryButtonText.isNotEmpty() && !uiState.primaryButtonText.lowercase()
            .equals(stringResource(R.string.done).lowercase())
        // The secondary button is pinned at the bottom only when there are no share or calendar
        // actions, so the two bottom blocks never appear together. A null or empty secondary text
        // also hides it.
        val shouldShowSecondaryButton = uiState.secondaryButtonText?.isNotEmpty() == true && !showBottomActions
        Column(modifier = Modifier
            .constrainAs(contentLayout) {
                top.linkTo(parent.top)
                // This when checks its cases in the same order as the if/else-if after the column.
                // That way the column ends at the top of the composed bottom block, or at the
                // parent's bottom when no block is composed.
                bottom.linkTo(
                    when {
                        showBottomActions -> bottomLayout.top
                        shouldShowSecondaryButton -> primaryButtonLayout.top
                        else -> parent.bottom
                    }
                )
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // fillToConstraints gives the column exactly the height between the parent top and
                // its bottom anchor. Content taller than that scrolls inside the column instead of
                // running under the pinned buttons.
                height = Dimension.fillToConstraints
            }
            .verticalScroll(rememberScrollState())) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingXLarge, vertical = paddingSpacerSmall),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The click handler falls back from the secondary callback to the primary one, and
                // then to an empty lambda, so the icon is composed even when both callbacks are
                // null.
                Close(modifier = Modifier.height(paddingXLarge).width(paddingXLarge), onClick = uiState.onSecondaryButtonClick ?: uiState.onPrimaryButtonClick ?: {})
            }
            BasicInfoLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingXLarge, vertical = paddingLarge),
                paddingTop = paddingMedium,
                state = uiState,
                titleTop = paddingMedium,
                additionalTop = paddingSmall,
                dateTop = paddingSpacerSmall
            )
            // Unlike the secondary button, which is pinned below the column, the primary button
            // scrolls with the content, followed by a spacer of paddingLarge.
            if (shouldShowPrimaryButton) {
                PrimaryButton(
                    s = uiState.primaryButtonText,
                    horizontalPadding = paddingXLarge,
                    contentPadding = zeroDp,
                    borderWidth = dp1,
                    state = uiState
                )
                Spacer(modifier = Modifier.height(paddingLarge))
            }

            // This divider is drawn whether or not ads are shown.
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.top_ad_divider_margin_small))
                    .fillMaxWidth()
                    .background(colorResource(R.color.outline_gray))
            )
            // The ad box and the divider under it are composed only when shouldShowAds is true,
            // and adLayout is not invoked otherwise.
            if (shouldShowAds) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = paddingSmall)
                        .wrapContentHeight(Alignment.Top)
                ) {
                    adLayout()
                }
                // This closing divider uses the segment_divider_border_small height and appears
                // only beneath an ad.
                Spacer(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.segment_divider_border_small))
                        .fillMaxWidth()
                        .background(colorResource(R.color.outline_gray))
                        .padding(top = paddingSmall)
                )
            }
        }
        // Share and calendar actions take priority over the secondary button. Either block is
        // pinned to the parent's bottom and spans its full width.
        if (showBottomActions)
            BottomLayout(
                modifier = Modifier
                    .constrainAs(bottomLayout) {
                        bottom.linkTo(parent.bottom)
                        // matchParent stretches the block across the ConstraintLayout, and the
                        // padding that follows then insets the buttons by paddingXLarge on each
                        // side.
                        width = Dimension.matchParent
                    }
                    .padding(horizontal = paddingXLarge, vertical = paddingMedium),
                state = uiState,
                contentPadding = zeroDp,
                borderWidth = dp1
            )
        else if (shouldShowSecondaryButton) {
            Column(
                modifier = Modifier
                    .constrainAs(primaryButtonLayout) {
                        bottom.linkTo(parent.bottom)
                        width = Dimension.matchParent
                    }
                    .padding(horizontal = paddingXLarge, vertical = paddingMedium),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // shouldShowSecondaryButton already ensures the text is non-empty here, so the ""
                // fallback only satisfies the non-null parameter. A null onSecondaryButtonClick
                // still yields a button that does nothing.
                MBButton(
                    text = uiState.secondaryButtonText ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = uiState.onSecondaryButtonClick ?: {},
                    contentPadding = PaddingValues(zeroDp)
                )
            }
        }
    }
}

/**
 * Draws an outlined button with a white container and a black border, using the same colors as the
 * share button in BottomLayout. When onPrimaryButtonClick is null, an empty lambda is used, so the
 * button still renders.
 */
@Composable
private fun PrimaryButton(
    s: String,
    horizontalPadding: Dp,
    contentPadding: Dp,
    borderWidth: Dp,
    state: FullScreenConfirmationScreenState
) {
    MBButton(
        text = s,
        modifier = Modifier
            .padding(horizontal = horizontalPadding)
            .fillMaxWidth(),
        onClick = state.onPrimaryButtonClick ?: {},
        contentPadding = PaddingValues(contentPadding),
        border = BorderStroke(borderWidth, NeutralBlack),
        colors = ButtonColors(
            containerColor = Color.White,
            contentColor = NeutralBlack,
            disabledContentColor = NeutralDarkerGrey,
            disabledContainerColor = NeutralDarkGrey,
        )
    )
}

/**
 * Builds the header and the info lines. Each optional piece is composed only when its value is
 * non-null, so a state with null serviceInfoData shows only the header and, if present,
 * additionalText.
 */
@Composable
private fun BasicInfoLayout(
    modifier: Modifier,
    paddingTop: Dp,
    state: FullScreenConfirmationScreenState,
    titleTop: Dp,
    additionalTop: Dp,
    dateTop: Dp
) {
    Column(modifier) {
        val serviceInfoData = state.serviceInfoData
        // serviceInfoTitle wins over additionalServiceInfoTitle. When both are null, the Title
        // below is skipped.
        val title = serviceInfoData?.serviceInfoTitle ?: serviceInfoData?.additionalServiceInfoTitle
        // A non-null additionalTitle replaces title completely. Otherwise newlines in title become
        // spaces, so "a\nb" is shown as "a b".
        Header(
            modifier = Modifier.padding(top = paddingTop),
            iconResourceId = state.iconResourceId,
            text = state.additionalTitle ?: state.title.replace("\n", " ")
        )
        title?.let { title ->
            Title(
                modifier = Modifier.padding(top = titleTop),
                text = title
            )
        }
        // The studio subtitle reuses titleTop, so it is spaced from the title like the title is
        // spaced from the header.
        serviceInfoData?.serviceInfoStudio?.let { subtitle ->
            Subtitle(
                modifier = Modifier
                    .padding(top = titleTop),
                text = subtitle
            )
        }
        state.additionalText?.let { text ->
            Info(
                modifier = Modifier.padding(top = additionalTop),
                text = text
            )
        }
        // The date line uses dateTop spacing, which is tighter than the additionalTop spacing used
        // for the additional text above it when those dimensions differ.
        serviceInfoData?.serviceInfoDateText?.let {
            Info(
                modifier = Modifier.padding(top = dateTop),
                text = it
            )
        }
        // Null entries are skipped one by one. Each non-null entry becomes its own Info line with
        // dateTop spacing, in list order.
        serviceInfoData?.serviceInfoAdditionalInfoList?.forEach{ additionalInfo ->
            additionalInfo?.let{
                Info(
                    modifier = Modifier.padding(top = dateTop),
                    text = it
                )
            }
        }
        // The contract grid is composed only when the list is non-null. An empty list still
        // composes the outer column but draws no rows.
        serviceInfoData?.contractsConfirmationScreenData?.let{list ->
            ShowContractsInfoWithoutScroll(
                modifier = Modifier.padding(top = titleTop),
                list = list
            )
        }

    }
}

/**
 * Is composed only when at least one callback is non-null, and shows share first, then
 * add-to-calendar. Only the share button passes an explicit border and colors, so the calendar
 * button keeps MBButton's own defaults for those.
 */
@Composable
private fun BottomLayout(modifier: Modifier, state: FullScreenConfirmationScreenState, contentPadding: Dp, borderWidth: Dp) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        state.onShareClick?.let { onClick ->
            MBButton(
                text = stringResource(R.string.share_booking_label),
                modifier = Modifier.fillMaxWidth(),
                onClick = onClick,
                icon = {
                    Image(
                        painter = painterResource(R.drawable.ic_square_stroke_36),
                        contentDescription = ""
                    )
                },
                contentPadding = PaddingValues(contentPadding),
                border = BorderStroke(borderWidth, NeutralBlack),
                colors = ButtonColors(
                    containerColor = Color.White,
                    contentColor = NeutralBlack,
                    disabledContentColor = NeutralDarkerGrey,
                    disabledContainerColor = NeutralDarkGrey,
                )
            )
        }
        state.onAddToCalendarClick?.let { onClick ->
            MBButton(
                text = stringResource(R.string.bookingConfirmation_add_to_calendar),
                modifier = Modifier.fillMaxWidth(),
                onClick = onClick,
                icon = {
                    Image(
                        painter = painterResource(R.drawable.ic_baseline_calendar_today_24),
                        contentDescription = ""
                    )
                },
                contentPadding = PaddingValues(contentPadding)
            )
        }
    }
}

/**
 * These previews use a narrow 320dp width with a reduced font scale, and a 400dp width at normal
 * scale, to check wrapping.
 */
@Preview(
    showBackground = true,
    widthDp = 320,
    heightDp = 800,
    fontScale = 0.85f
)
@Composable
private fun FullScreenConfirmationLayoutPreview() {
    FullScreenConfirmationModalV2(uiState = FullScreenConfirmationScreenState.default)
}

@Preview(
    showBackground = true,
    widthDp = 400,
    heightDp = 800,
    fontScale = 1.0f
)
@Composable
private fun FullScreenConfirmationContractsLayoutPreview() {
    FullScreenConfirmationModalV2(uiState = FullScreenConfirmationScreenState.defaultContractFullScreenData)
}

/**
 * The ad previews pass preview-only state objects and an adLayout lambda.
 */
@Preview(
    showBackground = true,
    widthDp = 320,
    heightDp = 800
)
@Composable
private fun FullScreenConfirmationModalWithAdsPreview(){
    FullScreenConfirmationModalWithAds(
        FullScreenConfirmationScreenState.defaultContractFullScreenData, adLayout = { com.galrelor.ui.ui.ErrorAdX(true, "YOUR_AD_UNIT_ID") })
}

@Preview(
    showBackground = true,
    widthDp = 320,
    heightDp = 800,
    fontScale = 0.85f
)
@Composable
private fun FullScreenConfirmationModalWithAdsAndPrimarySecondaryBtnsPreview(){
    FullScreenConfirmationModalWithAds(
        FullScreenConfirmationScreenState.defaultContractFullScreenDataWithSecondaryButton, adLayout = { com.galrelor.ui.ui.ErrorAdX(true, "YOUR_AD_UNIT_ID") })
}

@Preview(
    showBackground = true,
    widthDp = 320,
    heightDp = 800
)
@Composable
private fun FullScreenConfirmationModalWithAdsAndSecondaryBtnPreview(){
    FullScreenConfirmationModalWithAds(
        FullScreenConfirmationScreenState.defaultContractFullScreenDataWithSecondaryButton, adLayout = { com.galrelor.ui.ui.ErrorAdX(true, "YOUR_AD_UNIT_ID") })
}

/**
 * Draws a public close icon whose size comes from padding_large, applied after the caller's
 * modifier. The default onClick does nothing.
 */
@Composable
fun Close(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {

    val paddingLarge = dimensionResource(R.dimen.padding_large)

    Image(
        painter = painterResource(id = R.drawable.baseline_close_24),
        contentDescription = "Close",
        modifier = modifier
            .size(paddingLarge)
            .clickable(onClick = onClick)
    )
}

/**
 * Converts each dimension resource to sp through its raw value, so a 16dp resource becomes 16.sp
 * and the text still follows the user's font scale. The header text is green semibold and sits
 * paddingSmall after an icon sized to padding_large.
 */
@Composable
private fun Header(modifier: Modifier = Modifier, iconResourceId: Int = R.drawable.purchase_confirmation_icon, text: String = "Enjoy your class!") {
    val paddingLarge = dimensionResource(R.dimen.padding_large)
    val paddingSmall = dimensionResource(R.dimen.padding_small)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconResourceId),
            contentDescription = "",
            modifier = Modifier.size(paddingLarge),
            alignment = Alignment.Center
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = paddingSmall),
            style = TextStyle(
                fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
                lineHeight = dimensionResource(R.dimen.sp_30).value.sp,
                fontFamily = FontFamily(Font(R.font.semibold)),
                color = Green
            )
        )
    }
}

/**
 * fillMaxWidth lets a long service name wrap across the whole content width.
 */
@Composable
private fun Title(modifier: Modifier = Modifier, text: String = "60 minute thai massage w/ any staff") {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth(),
        style = TextStyle(
            fontSize = dimensionResource(R.dimen.sp_24).value.sp,
            lineHeight = dimensionResource(R.dimen.sp_30).value.sp,
            fontFamily = FontFamily(Font(R.font.semibold)),
            color = BlackText
        )
    )
}

/**
 * Shares its size and line height with Info and differs only in font weight and color.
 */
@Composable
private fun Subtitle(modifier: Modifier = Modifier, text: String = "Example Studio | Lakeside, Midtown") {
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
            lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
            fontFamily = FontFamily(Font(R.font.regular)),
            color = LightBlack
        )
    )
}

/**
 * Is used for the additional text, the date and each additional info line.
 */
@Composable
private fun Info(modifier: Modifier = Modifier, text: String = "Saturday, Oct 26 ") {
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
            lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
            fontFamily = FontFamily(Font(R.font.light)),
            color = ColorGrey
        )
    )
}

/**
 * Lays out key/value pairs in a two-column grid. chunked(2) groups the list, so five pairs become
 * rows of 2, 2 and 1. A value is drawn only when it is a String, or a Pair whose parts are shown
 * as a main value plus a smaller grey sub-value. For any other type, only the key appears.
 */
@Composable
private fun ShowContractsInfoWithoutScroll(modifier: Modifier = Modifier, list: List<Pair<String, Any>>){
    val paddingSmall = dimensionResource(R.dimen.padding_small)
    val paddingMedium = dimensionResource(R.dimen.padding_medium)
    val paddingSpacerSmall = dimensionResource(R.dimen.padding_spacer_small)

    val keySize = dimensionResource(id = R.dimen.primary_text_small).value.sp
    val valueSize = dimensionResource(id = R.dimen.primary_text_medium).value.sp
    val subValueSize = dimensionResource(id = R.dimen.secondary_text_small).value.sp
    val chunkedList = list.chunked(2)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = paddingSmall)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(paddingMedium)
    ) {
        chunkedList.forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(paddingMedium),
                verticalAlignment = Alignment.Top
            ) {
                // Each cell gets weight 1, so cells in a full row split the width equally.
                rowItems.forEach { (key, value) ->
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        // Key (small, gray)
                        Text(
                            text = key,
                            style = TextStyle(
                                fontSize = keySize,
                                fontWeight = FontWeight.Normal,
                                color = NeutralDarkGrey
                            )
                        )

                        // Value + Subvalue
                        Row(
                            modifier = Modifier.padding(top = paddingSmall),
                            verticalAlignment = Alignment.Bottom
                        ) {
                            // This when is a statement over Any and has no else branch, so values
                            // of other types fall through and leave the value row empty.
                            when (value) {
                                is String -> {
                                    Text(
                                        text = value,
                                        style = TextStyle(
                                            fontSize = valueSize,
                                            fontWeight = FontWeight.Normal,
                                            color = NeutralBlack
                                        )
                                    )
                                }

                                is Pair<*, *> -> {
                                    Text(
                                        text = value.first as? String ?: "",
                                        style = TextStyle(
                                            fontSize = valueSize,
                                            fontWeight = FontWeight.Normal,
                                            color = NeutralBlack
                                        )
                                    )
                                    // A spacer with only start padding acts as a horizontal gap of
                                    // paddingSpacerSmall between the value and the sub-value.
                                    Spacer(Modifier.padding(start = paddingSpacerSmall))
                                    Text(
                                        text = value.second as? String ?: "",
                                        style = TextStyle(
                                            fontSize = subValueSize,
                                            fontWeight = FontWeight.Normal,
                                            color = NeutralDarkGrey
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // If rowItems has only one item, add empty space
                if (rowItems.size == 1) {
                    // A lone item in the last row gets an empty weighted partner, so it takes half
                    // the width and lines up with the left column. For example, three pairs leave
                    // the third pair on the left of the second row.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
