/*
 * Draws a white rounded card for one deal. Its content is chosen by the flag
 * `dealDetailsOfferData.isEligibleDeal.value`, which is read again at each branch. When the flag
 * is true, the card shows a green tag with the offer text, the title, one
 * `DealDetailsOfferCardRow` per condition and the `ShowMoreCTA` link. When it is false, it shows a
 * grey tag with the error title and the error message, with the deal title made bold through
 * `ComposeUtils.styleSubString`.
 */
package com.galrelor.ui.screen.deals.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.ComposeUtils
import com.galrelor.ui.R
import com.galrelor.ui.component.TagTextRoundedCorners
import com.galrelor.ui.screen.deals.model.DealConditionData
import com.galrelor.ui.screen.deals.model.DealDetailsOfferData
import com.galrelor.ui.screen.deals.model.ShowMoreCtaData
import com.galrelor.ui.theme.Aloe
import com.galrelor.ui.theme.DividerColor
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.NeutralDarkerGrey
import com.galrelor.ui.theme.NeutralLightGrey

/**
 * Builds sample data with three conditions; `isEligibleDeal` is not passed here, so the preview
 * shows whichever state `DealDetailsOfferData` defaults to.
 */
@Preview
@Composable
fun DealDetailsOfferCardPreview() {
    val dealDetailsOfferData = DealDetailsOfferData(
        offerText = "$35 New Client Offer",
        title = "Unlimited class pass",
        conditionList = listOf(
            DealConditionData(
                resourceId = R.drawable.ic_offer,
                conditionText = "Unlimited Classes",
            ),
            DealConditionData(
                resourceId = R.drawable.ic_client,
                conditionText = "New clients only",
            ),
            DealConditionData(
                resourceId = R.drawable.ic_waiting,
                conditionText = "Expires 14 days after purchase",
            )
        ),
        errorTitle = "Sorry you are not eligible for this deal",
        errorMessage = "It seems like you are not eligible for \$23 New Client Offer deal. Please contact the business directly for assistance."
    )
    DealDetailsOfferCard(
        dealDetailsOfferData = dealDetailsOfferData,
        showMoreCtaData = ShowMoreCtaData(
            resourceId = R.drawable.ic_forward_arrow,
            text = "View Qualified Classes",
            onClick = {}
        )
    )
}

@Composable
fun DealDetailsOfferCard(dealDetailsOfferData: DealDetailsOfferData, showMoreCtaData: ShowMoreCtaData) {
    Card(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        shape = RoundedCornerShape(6.dp),
        elevation = CardDefaults.cardElevation(2.dp),
    ) {
        // With the preview data, an eligible deal tags "$35 New Client Offer", while an ineligible
        // one tags "Sorry you are not eligible for this deal".
        val offerText =
            if (dealDetailsOfferData.isEligibleDeal.value) dealDetailsOfferData.offerText else dealDetailsOfferData.errorTitle
        // The two `padding` calls stack, giving 16dp left and right, 16dp on top and 12dp below;
        // the eligible state also gets the `Aloe` color and a lightning icon, and the other state
        // gets neither.
        TagTextRoundedCorners(
            tagText = offerText,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .padding(top = 16.dp, bottom = 12.dp),
            color = if (dealDetailsOfferData.isEligibleDeal.value) Aloe else NeutralLightGrey,
            showLightningIcon = dealDetailsOfferData.isEligibleDeal.value
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .padding(top = 0.dp, bottom = 8.dp)
        ) {
            // The title and its 16dp gap appear only for an eligible deal, so the error view
            // starts straight after the tag.
            if (dealDetailsOfferData.isEligibleDeal.value) {
                Text(text = dealDetailsOfferData.title, fontSize = 24.sp, color = NeutralBlack)
                Spacer(modifier = Modifier.height(16.dp))
            }
            if (dealDetailsOfferData.isEligibleDeal.value) {
                // Conditions keep list order; `showDivider` is always true inside this branch, so
                // every row, the last included, gets a divider below it.
                dealDetailsOfferData.conditionList.forEach { condition ->
                    DealDetailsOfferCardRow(
                        resourceId = condition.resourceId,
                        conditionText = condition.conditionText,
                        showDivider = dealDetailsOfferData.isEligibleDeal.value
                    )
                }
            } else {
                // `styleSubString` is asked to bold the deal title inside the error message; when
                // it returns null, the `?:` falls back to the whole message with no styling.
                Text(
                    text = ComposeUtils.styleSubString(
                        fullText = dealDetailsOfferData.errorMessage,
                        subString = dealDetailsOfferData.title,
                        spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                    ) ?: AnnotatedString(dealDetailsOfferData.errorMessage),
                    fontSize = 14.sp,
                    color = NeutralDarkerGrey
                )
            }
            // This 12dp gap is drawn in both states, before the link in the eligible case and as
            // bottom space under the error text otherwise.
            Spacer(modifier = Modifier.height(12.dp))
            // The link is left out entirely for an ineligible deal, so its `onClick` can't be
            // reached from this card then.
            if (dealDetailsOfferData.isEligibleDeal.value) {
                ShowMoreCTA(showMoreCtaData)
            }
        }
    }
}

/**
 * Lays out one condition as an icon, a 16dp gap and the text, all in a row with 12dp above and
 * below; a divider goes under the row only when the caller asks, since `showDivider` defaults to
 * false.
 */
@Composable
private fun DealDetailsOfferCardRow(
    @DrawableRes resourceId: Int,
    conditionText: String,
    showDivider: Boolean = false
) {
    Column {
        Row(
            modifier = Modifier
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, so screen readers rely on the condition text
            // next to it.
            Icon(
                painter = painterResource(resourceId),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = conditionText, fontSize = 16.sp, color = NeutralBlack)
        }
        if (showDivider) {
            HorizontalDivider(color = DividerColor)
        }
    }
}

/**
 * Renders a full-width row holding the link text and then its trailing icon, tapping anywhere on
 * it calls `data.onClick`. The interaction source and the bounded gray ripple are both remembered,
 * so they persist across recompositions. Because `clickable` comes before the `padding` calls, the
 * touch area and the ripple also cover the 12dp and 4dp padding.
 */
@Composable
private fun ShowMoreCTA(data: ShowMoreCtaData) {
    Row(
        modifier = Modifier
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = remember { ripple(bounded = true, color = Color.Gray) }, onClick = data.onClick)
            .padding(vertical = 12.dp)
            .padding(horizontal = 4.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = data.text, fontSize = 16.sp, color = NeutralBlack)
        Spacer(modifier = Modifier.width(16.dp))
        Icon(
            painter = painterResource(data.resourceId),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}
