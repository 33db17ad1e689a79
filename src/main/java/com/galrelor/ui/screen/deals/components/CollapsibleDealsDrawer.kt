/*
 * Renders a deal drawer whose header row toggles a collapsed or expanded body, with colors and
 * content chosen by eligibility. The expanded flag is remembered from the first composition, and
 * header taps flip it after calling onExpand only when opening. An eligible body lists the deal
 * name, bulleted conditions and an underlined clickable link to qualified services. Otherwise the
 * body shows the error message with the deal name bolded. A preview renders one sample state.
 */
package com.galrelor.ui.screen.deals.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.ComposeUtils
import com.galrelor.ui.R
import com.galrelor.ui.screen.deals.model.CollapsibleDealsDrawerUiState
import com.galrelor.ui.theme.Aloe
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.NeutralLightGrey

/**
 * A sliding Drawer to show Deal details and other params in selected Deal card.
 */
@Composable
fun CollapsibleDealsDrawer(uiState: CollapsibleDealsDrawerUiState) {
    // remember has no key, so this keeps the expanded holder from the first composition, and later
    // uiState instances with another holder are not picked up; the holder must be mutable because
    // the click handler assigns to it.
    val expandedState = remember { uiState.expanded }
    // A remembered interaction source with indication = null makes the whole header tappable
    // without a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Eligible deals get the Aloe fill and ineligible ones NeutralLightGrey; only the top corners
    // are rounded.
    Surface(
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = if (uiState.eligibilityStatus.value) Aloe else NeutralLightGrey
    ) {
        // animateContentSize animates the height change when the body is added or removed on
        // toggle.
        Column(
            modifier = Modifier
                .animateContentSize()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // The check runs before the flip, so onExpand fires only on a collapsed to
                    // expanded tap: from false it calls onExpand and sets true, while a second tap
                    // sets false with no callback.
                    if (!expandedState.value) {
                        uiState.onExpand()
                    }
                    expandedState.value = !expandedState.value
                },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon and spacer appear only when eligible, so the error title starts at the
                // row's left edge.
                if (uiState.eligibilityStatus.value) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_lightning),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                }
                // weight(1f) takes the remaining width, pushing the arrow to the row's end.
                Text(
                    text = if (uiState.eligibilityStatus.value) uiState.tagText else uiState.errorTitle, // Eligible? Show tag text : Show error title
                    modifier = Modifier.weight(1f),
                    color = NeutralBlack,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The arrow is drawn at 0 degrees when expanded and flipped 180 degrees when
                // collapsed.
                Image(
                    painter = painterResource(id = R.drawable.black_bottom_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .rotate(if (expandedState.value) 0f else 180f)
                )
            }
            if (expandedState.value) {
                // Eligible content is indented 24dp, matching the 16dp icon plus 8dp spacer, so it
                // lines up under the tag text; the first condition gets 16dp top padding and later
                // ones 4dp.
                if (uiState.eligibilityStatus.value) {
                    Text(
                        text = uiState.dealName,
                        modifier = Modifier.padding(start = 24.dp, top = 8.dp),
                        color = NeutralBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // Conditions list
                    uiState.conditionList.forEachIndexed { index, condition ->
                        Text(
                            text = "\u2022\t\t" + condition, // "\t\t" is adding a double tab space to add a list style view with a bullet
                            modifier = Modifier.padding(
                                start = 24.dp,
                                top = if (index == 0) 16.dp else 4.dp
                            ),
                            color = NeutralBlack,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                    // Qualified Classes
                    val qualifiedText = AnnotatedString(uiState.qualifiedServicesText)
                    // ClickableText passes the tapped character offset to onClick, so
                    // onQualifiedServicesClick receives an Int and runs wherever the text is
                    // tapped.
                    ClickableText(
                        text = qualifiedText,
                        modifier = Modifier.padding(start = 24.dp, top = 16.dp),
                        style = TextStyle(
                            color = NeutralBlack,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            textDecoration = TextDecoration.Underline
                        ),
                        onClick = uiState.onQualifiedServicesClick
                    )
                } else {
                    // Error ui
                    var errorMessage =
                        ComposeUtils.styleSubString(
                            uiState.errorMessage,
                            uiState.dealName,
                            SpanStyle(fontWeight = FontWeight.Bold)
                        )
                    // When styleSubString returns null, the plain unstyled message is shown
                    // instead, so the error body still has text.
                    if (errorMessage == null) {
                        errorMessage = AnnotatedString(uiState.errorMessage)
                    }
                    // With no icon in the error state, this text has no 24dp indent and aligns
                    // with the header's left edge.
                    Text(
                        text = errorMessage,
                        modifier = Modifier
                            .padding(top = 8.dp),
                        color = NeutralBlack,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

/**
 * Eligibility and expansion are not passed here, so they take the state class's defaults, and both
 * callbacks are no-ops.
 */
@Preview
@Composable
fun PreviewCollapsibleDealsDrawer() {
    // The first two positional arguments are the tag text and deal name; "$50" needs no escape
    // because a digit cannot start a template, while the error message escapes its dollar sign.
    CollapsibleDealsDrawer(
        CollapsibleDealsDrawerUiState(
            "$50 - New Client Offer",
            "New Client Two Week Unlimited Intro Pass",
            listOf("Unlimited Classes", "New clients only", "Expires 14 days after purchase"),
            onExpand = {

            },
            errorTitle = "Sorry, you are not eligible for this deal",
            errorMessage = "It seems like you are not eligible for \$23 New Client Offer deal. "
                    + "Please contact the business directly for assistance.",
            qualifiedServicesText = "View qualified classes",
            onQualifiedServicesClick = {

            },
        )
    )
}
