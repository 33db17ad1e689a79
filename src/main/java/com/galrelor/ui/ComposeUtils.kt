package com.galrelor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp

import com.galrelor.ui.component.TagTextRoundedCorners
import com.galrelor.ui.screen.deals.components.CollapsibleDealsDrawer
import com.galrelor.ui.screen.deals.components.DealDetailsOfferCard
import com.galrelor.ui.screen.deals.model.CollapsibleDealsDrawerUiState
import com.galrelor.ui.screen.deals.model.DealDetailsOfferData
import com.galrelor.ui.screen.deals.model.ShowMoreCtaData
import com.galrelor.ui.screen.waitlist.WaitlistConsentScreen
import com.galrelor.ui.screen.waitlist.WaitlistConsentScreenEvents
import com.galrelor.ui.screen.waitlist.WaitlistConsentScreenUiState
import com.galrelor.ui.theme.LorrenorTheme

object ComposeUtils {


    /**
     * Sets content from Java
     * Loads any tag text
     * Can use this for any tag message.
     *
     * @param tagText Tag text to be displayed
     * @param composeView Compose View to set content with
     */
    @JvmStatic
    fun setTagTextContent(
        tagText: String,
        composeView: ComposeView
    ) {
        // setContent replaces anything the view already showed, so calling this again swaps in the
        // new tag text.
        composeView.setContent {
            LorrenorTheme {
                TagTextRoundedCorners(
                    tagText = tagText,
                    modifier = Modifier.padding(
                        start = 18.dp,
                        end = 18.dp,
                        bottom = 18.dp
                    )
                )
            }
        }
    }

    /**
     * Loads static deal details - Offer card into the view from Java
     *
     * @param dealDetailsOfferData The data model for the deal details - Offer card
     * @param showMoreCtaData The data model for the deal details - Offer Show more CTA card
     * @param composeView Compose View to set content with
     */
    @JvmStatic
    fun setDealDetailsOfferCardContent(
        dealDetailsOfferData: DealDetailsOfferData,
        showMoreCtaData: ShowMoreCtaData,
        composeView: ComposeView
    ) {
        composeView.setContent {
            DealDetailsOfferCard(dealDetailsOfferData, showMoreCtaData)
        }
    }

    /**
     * Loads dynamic deal details - Available Deals Drawer into the view from Java
     *
     * @param uiState Drawer state for updating the whole drawer
     * @param composeView Compose View to set content with
     */
    @JvmStatic
    fun setDealDetailsDrawerContent(
        uiState: CollapsibleDealsDrawerUiState,
        composeView: ComposeView
    ) {
        // The state is captured once. To show new drawer state, call this again so the view's
        // content is replaced.
        composeView.setContent {
            CollapsibleDealsDrawer(uiState = uiState)
        }
    }

    /**
     * Styles the first case-insensitive match of [subString] in [fullText] with [spanStyle].
     * Returns null when [subString] is not found.
     */
    fun styleSubString(
        fullText: String,
        subString: String,
        spanStyle: SpanStyle
    ): AnnotatedString? {
        // The match is case-insensitive, so the matched text keeps its own casing. "Join Waitlist"
        // with "waitlist" gives start 5 and end 13. An empty subString matches at 0 and gives an
        // empty range.
        return fullText.indexOf(subString, 0, true).takeIf { it != -1 }?.let {
            val end = it + subString.length
            val span = listOf(
                AnnotatedString.Range(
                    item = spanStyle,
                    start = it,
                    end = end,
                    tag = subString
                )
            )
            // This returns from styleSubString itself, not just from the let block.
            return AnnotatedString(fullText, span)
        }
    }

    @JvmStatic
    fun setSmsConsentContent(
        uiState: WaitlistConsentScreenUiState = WaitlistConsentScreenUiState(),
        events: WaitlistConsentScreenEvents = WaitlistConsentScreenEvents(),
        composeView: ComposeView
    ) {
        composeView.setContent {
            WaitlistConsentScreen(
                uiState = uiState,
                events = events,
            )
        }

    }


}
