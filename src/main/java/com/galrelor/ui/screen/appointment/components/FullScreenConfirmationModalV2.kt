/*
 * Renders a full-screen booking confirmation from a FullScreenConfirmationScreenState, with an
 * optional RoktLayout drawn over it. The public composable stacks three layers in one Box: a close
 * control at the top end, a top-aligned column of header and service details, and a bottom-aligned
 * column of action buttons. Each optional block appears only when its state field or callback is
 * non-null. The private Header, Title, Subtitle and Info composables style the text rows. The
 * preview functions feed the state's sample instances through the same path.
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenState
import com.galrelor.ui.screen.appointment.model.RoktData
import com.galrelor.ui.theme.blackText
import com.galrelor.ui.theme.colorGrey
import com.galrelor.ui.theme.green
import com.galrelor.ui.theme.lightBlack
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralDarkGrey
import com.galrelor.ui.theme.neutralDarkerGrey
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktLayout

/**
 * Every callback is optional, and a null callback becomes a no-op. The RoktLayout is composed only
 * when the caller passes showRokt as true and roktData, and does not mark isRoktDismissed.
 */
@Composable
fun FullScreenConfirmationModalV2(
    uiState: FullScreenConfirmationScreenState,
    roktData: RoktData? = null,
    onRoktLoaded: (() -> Unit)? = null,
    onRoktUnloaded: ((Rokt.UnloadReasons) -> Unit)? = null,
    onRoktFirstAction: (() -> Unit)? = null,
    onRoktSecondAction: (() -> Unit)? = null,
    showRokt: Boolean = false,
    isRoktDismissed: State<Boolean> = mutableStateOf(false)
) {
    // The handler is always enabled, so a back press is consumed even when onPrimaryButtonClick is
    // null. In that case nothing happens and the screen does not close through the back gesture.
    BackHandler {
        uiState.onPrimaryButtonClick?.invoke()
    }

    // These dimensions are read once and reused by the children below, so spacing changes belong
    // in the dimension resources.
    val padding_medium = dimensionResource(R.dimen.padding_medium)
    val dp_60 = dimensionResource(R.dimen.dp_60)
    val padding_spacer_small = dimensionResource(R.dimen.padding_spacer_small)
    val padding_small = dimensionResource(R.dimen.padding_small)
    val dp_0 = dimensionResource(R.dimen.dp_0)
    val dp_1 = dimensionResource(R.dimen.dp_1)

    // Box children are drawn in declaration order, so the RoktLayout added last paints above the
    // close button and both columns.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(padding_medium),

        contentAlignment = Alignment.TopStart
    ) {
        // The close action prefers the secondary callback and falls back to the primary one. If
        // both are null, tapping close does nothing.
        Close(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = uiState.onSecondaryButtonClick
                ?: uiState.onPrimaryButtonClick
                ?: {}
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // An explicit additionalTitle wins. Otherwise line breaks in title become spaces, so
            // "Booking\nconfirmed" is shown as "Booking confirmed" beside the icon.
            Header(
                modifier = Modifier.padding(top = dp_60),
                title = uiState.additionalTitle ?: uiState.title.replace("\n", " "),
                iconResourceId = uiState.iconResourceId
            )
            val serviceInfoData = uiState.serviceInfoData

            // If serviceInfoTitle and additionalServiceInfoTitle are both null, the Title row is
            // skipped entirely.
            val title = serviceInfoData?.serviceInfoTitle
                ?: serviceInfoData?.additionalServiceInfoTitle
            title?.let {
                Title(
                    modifier = Modifier.padding(top = padding_medium),
                    text = title
                )
            }
            serviceInfoData?.serviceInfoStudio?.let {
                Subtitle(
                    modifier = Modifier.padding(top = padding_medium),
                    text = it
                )
            }
            uiState.additionalText?.let { text ->
                Info(
                    modifier = Modifier.padding(top = padding_small),
                    text = text
                )
            }
            // The date line and the additional-info lines use the smaller spacer, so they read as
            // one group under the studio and text rows.
            serviceInfoData?.serviceInfoDateText?.let { text ->
                Info(
                    modifier = Modifier.padding(top = padding_spacer_small),
                    text = text
                )
            }
            // Entries keep list order, and null entries are skipped without leaving a gap. An
            // empty or null list adds nothing.
            serviceInfoData?.serviceInfoAdditionalInfoList?.forEach { text ->
                text?.let { additionalText ->
                    Info(
                        modifier = Modifier.padding(top = padding_spacer_small),
                        text = additionalText
                    )
                }
            }
            // Contract details are shown last in the top column, after all info lines.
            serviceInfoData?.contractsConfirmationScreenData?.let { contracts ->
                ShowContractsInfo(
                    modifier = Modifier.padding(top = padding_medium),
                    contractDetails = contracts
                )
            }
        }
        // This column is anchored to the bottom of the Box independently of the top column, so
        // long top content can run underneath these buttons.
        Column(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)) {
        // The wrapper is composed only when at least one of the share or calendar callbacks
        // exists. Each button inside is still gated by its own callback.
        if (uiState.onAddToCalendarClick != null || uiState.onShareClick != null) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The share button is outlined: a white container with a one-dp border and dark
                // content. Its disabled colours are set explicitly because ButtonColors takes all
                // four.
                uiState.onShareClick?.let { onShareClick ->
                    MBButton(
                        text = stringResource(R.string.share_booking_label),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onShareClick,
                        icon = {
                            Icon(
                                imageVector = Icons.Filled.Share,
                                contentDescription = null
                            )
                        },
                        border = BorderStroke(
                            width = dp_1,
                            color = neutralBlack
                        ),
                        colors = ButtonColors(
                            containerColor = Color.White,
                            contentColor = neutralBlack,
                            disabledContainerColor = neutralDarkGrey,
                            disabledContentColor = neutralDarkerGrey
                        ),
                        contentPadding = PaddingValues(dp_0)
                    )
                }
                // The calendar button passes no border or colors, so it keeps whatever defaults
                // MBButton applies.
                uiState.onAddToCalendarClick?.let { onAddToCalendarClick ->
                    MBButton(
                        text = stringResource(R.string.bookingConfirmation_add_to_calendar),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onAddToCalendarClick,
                        icon = {
                            Icon(
                                imageVector = Icons.Filled.DateRange,
                                contentDescription = null
                            )
                        },
                        contentPadding = PaddingValues(dp_0),
                    )
                }
            }
        }
        // The primary button is shown only when primaryButtonText is non-null, and it uses
        // primaryButtonText and the primary action.
        if (uiState.primaryButtonText != null) {
            // A null onPrimaryButtonClick still yields a visible button, but it does nothing when
            // tapped.
            MBButton(
                text = uiState.primaryButtonText,
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = uiState.onPrimaryButtonClick ?: {},
                contentPadding = PaddingValues(dp_0)
            )
        }
        }
        // isRoktDismissed.value is read during composition, so flipping that state recomposes this
        // screen and removes the layout.
        if (showRokt && !isRoktDismissed.value && roktData != null) {
            // The first and second action callbacks are wired to showing and hiding the loading
            // indicator. The attributes are converted to a map with toAttributesMap before they
            // are passed in.
            RoktLayout(
                sdkTriggered = true,
                viewName = roktData.viewName.viewName,
                attributes = roktData.attributes.toAttributesMap(),
                onLoad = onRoktLoaded ?: {},
                onShouldShowLoadingIndicator = onRoktFirstAction ?: {},
                onShouldHideLoadingIndicator = onRoktSecondAction ?: {},
                onUnload = onRoktUnloaded ?: {}
            )
        }
    }
}

/**
 * Renders the screen with the state's default sample and no Rokt data, so only the confirmation
 * content appears.
 */
@Composable
@Preview(showBackground = true)
private fun FullScreenConfirmationLayoutPreview() {
    FullScreenConfirmationModalV2(
        uiState = FullScreenConfirmationScreenState.default
    )
}

/**
 * The same preview fed with the contract sample state, which exercises the contracts block.
 */
@Composable
@Preview(showBackground = true)
private fun FullScreenConfirmationContractsLayoutPreview() {
    FullScreenConfirmationModalV2(
        uiState = FullScreenConfirmationScreenState.defaultContractFullScreenData
    )
}

/**
 * The default arguments only matter when Header is called without them. The screen always passes
 * title and iconResourceId.
 */
@Composable
private fun Header(
    modifier: Modifier = Modifier,
    iconResourceId: Int = com.galrelor.ui.R.drawable.purchase_confirmation_icon,
    title: String = "Enjoy your class!",
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is sized with the large padding dimension, and its empty description leaves it
        // without a spoken label.
        Image(
            painter = painterResource(id = iconResourceId),
            contentDescription = "",
            modifier = Modifier.size(
                dimensionResource(id = R.dimen.padding_large)
            ),
            alignment = Alignment.Center
        )

        // Font size and line height are read as Dp and reused as the same number of sp, so a 16dp
        // resource becomes 16sp text. The header text is drawn in the green theme colour.
        Text(
            modifier = Modifier.padding(start = dimensionResource(id = R.dimen.padding_small)),
            text = title,
            style = TextStyle(
                fontFamily = FontFamily(Font(R.font.semibold)),
                fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
                color = green,
                lineHeight = dimensionResource(R.dimen.sp_30).value.sp,

                )
        )
    }
}

/**
 * Title fills the width so long service names wrap across the screen instead of sizing to the
 * text.
 */
@Composable
private fun Title(modifier: Modifier = Modifier, text: String = "60 minute thai massage w/ any staff") {

    Text(
        modifier = modifier.fillMaxWidth(),
        text = text,
        style = TextStyle(
            fontFamily = FontFamily(Font(R.font.semibold)),
            fontSize = dimensionResource(R.dimen.sp_24).value.sp,
            color = blackText,
            lineHeight = dimensionResource(R.dimen.sp_30).value.sp,

            )
    )
}

/**
 * Subtitle shows the studio line in regular weight with the lightBlack colour.
 */
@Composable
private fun Subtitle(
    modifier: Modifier = Modifier,
    text: String = "Northside Studio | Maple Grove, Uptown"
) {

    Text(
        modifier = modifier,
        text = text,
        style = TextStyle(
            fontFamily = FontFamily(Font(R.font.regular)),
            fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
            color = lightBlack,
            lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
            )
    )
}

/**
 * Info is the light-weight grey style shared by the additional text, the date and every
 * additional-info line.
 */
@Composable
private fun Info(
    modifier: Modifier = Modifier,
    text: String = "Saturday, Oct 26 "
) {

    Text(
        modifier = modifier,
        text = text,
        style = TextStyle(
            fontFamily = FontFamily(Font(R.font.light)),
            fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
            color = colorGrey,
            lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
            )
    )
}
