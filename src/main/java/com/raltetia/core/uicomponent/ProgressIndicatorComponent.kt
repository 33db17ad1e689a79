/*
 * Draws a paged progress indicator as a horizontal row with one indicator item per page of offers,
 * where a page holds as many offers as are viewable at the current breakpoint.
 * ProgressIndicatorComponent derives the page count, the per-page labels and the current page from
 * ComponentState. It passes each shown page index to IndicatorItemComponent with a seen, active or
 * plain item model. IndicatorItemComponent resolves its breakpoint properties and transition
 * styling, then draws that page's label through TextComponent.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.DpSize

import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.BindDataUiModel
import com.raltetia.core.uimodel.BindStateUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.IndicatorItemUiModel
import com.raltetia.core.uimodel.ProgressIndicatorUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.getViewableItems

import kotlin.math.ceil

// When a screen reader is focused on the progress indicator, it must read the current and total offer positions
// in the format "Offer [current position] of [total number of offers]".
private const val ACCESSIBILITY_READOUT_TEXT = "Offer %d of %d"

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ProgressIndicatorComponent(
    uiModel: ProgressIndicatorUiModel,
    windowSize: DpSize,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    breakpointIndex: Int,
    modifier: Modifier = Modifier,
) {
    val viewableItems = getViewableItems(breakpointIndex, componentState.viewableItems)
    // Pages are rounded up so a partly filled last page still gets an indicator, for example 10
    // offers with 3 viewable gives ceil(3.33) = 4 pages.
    val totalPages = ceil(componentState.totalOffer.toDouble() / viewableItems.toDouble()).toInt()

    // Clamps the breakpoint to the last available properties entry: with 2 entries, breakpoint 3
    // becomes 1, and with null or empty properties the index is 0.
    val propertyIndex = if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
        breakpointIndex
    } else if (!uiModel.properties.isNullOrEmpty()) {
        (uiModel.properties?.size ?: 0) - 1
    } else {
        0
    }

    // Always holds totalPages labels so any page index can look up its text; a Value repeats one
    // text per page, OFFER_POSITION yields "1", "2" and so on, and Undefined returns early so
    // nothing is drawn.
    val textList: List<String> = when (val indicator = uiModel.indicator) {
        is BindDataUiModel.Value -> List(totalPages) {
            indicator.text
        }

        is BindDataUiModel.State -> {
            when (indicator.state) {
                BindStateUiModel.OFFER_POSITION -> List(totalPages) {
                    (it + 1).toString()
                }
            }
        }

        is BindDataUiModel.Undefined -> return
    }

    val state by getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex
    )

    // May be null when properties are missing, in which case updateTransitionData receives a null
    // default state.
    val properties = uiModel.properties?.getOrNull(propertyIndex)

    val transitionData = state.updateTransitionData(
        state = properties?.default,
        propertyType = uiModel.transitionProperty,
        isDarkMode = componentState.isDarkModeEnabled,
        duration = uiModel.transitionDuration
    )

    // The row appears only once the current page number reaches startPosition: currentOffer 4 with
    // 3 viewable gives ceil(1.33) + 1 = 3, so a startPosition of 3 or lower shows it.
    if (ceil(componentState.currentOffer / viewableItems.toDouble()) + 1 >= uiModel.startPosition) {
        LazyRow(
            modifier = modifier
                .then(transitionData.getModifier(componentState.isDarkModeEnabled))
                .semantics(mergeDescendants = true) {
                    testTagsAsResourceId = true
                }
                .clearAndSetSemantics { // Telling accessibility services to treat this element and its children as one single accessible element
                    if (uiModel.accessibilityHidden) {
                        // A hidden indicator exposes no description, so screen readers skip the
                        // whole row.
                        invisibleToUser()
                    } else {
                        // Uses the same page formula as the visibility check, so currentOffer 4, 3
                        // viewable items and 4 pages read "Offer 3 of 4".
                        val currentPageNumber = ceil(componentState.currentOffer / viewableItems.toDouble()).toInt() + 1
                        this.contentDescription = String.format(ACCESSIBILITY_READOUT_TEXT, currentPageNumber, totalPages)
                    }
                },
            horizontalArrangement = uiModel.horizontalArrangements[propertyIndex].default,
            verticalAlignment = uiModel.verticalAlignments[propertyIndex].default,
        ) {
            // Skips the first startPosition - 1 pages, for example 4 pages with startPosition 2
            // gives 3 items.
            items((totalPages - (uiModel.startPosition - 1))) {
                // Shifts the lazy item index back to an absolute page index, so it matches both
                // textList and the current-page comparisons below.
                val indicatorPosition = it + (uiModel.startPosition - 1)

                // Pages before the current page use the seen item, falling back to the plain item
                // when no seen item is set.
                if (indicatorPosition < ceil(componentState.currentOffer / viewableItems.toDouble())) {
                    IndicatorItemComponent(
                        indicatorItem = uiModel.seenIndicatorItem ?: uiModel.indicatorItem,
                        windowSize = windowSize,
                        textList = textList,
                        index = indicatorPosition,
                        componentState = componentState,
                        onEventSent = onEventSent,
                        breakpointIndex = breakpointIndex
                    )
                } else if (indicatorPosition == ceil(componentState.currentOffer / viewableItems.toDouble()).toInt()) {
                    // The current page prefers the active item, then the seen item, then the plain
                    // one.
                    IndicatorItemComponent(
                        indicatorItem = uiModel.activeIndicatorItem
                            ?: uiModel.seenIndicatorItem
                            ?: uiModel.indicatorItem,
                        windowSize = windowSize,
                        textList = textList,
                        index = indicatorPosition,
                        componentState = componentState,
                        onEventSent = onEventSent,
                        breakpointIndex = breakpointIndex
                    )
                } else {
                    // Pages after the current one always use the plain item.
                    IndicatorItemComponent(
                        indicatorItem = uiModel.indicatorItem,
                        windowSize = windowSize,
                        textList = textList,
                        index = indicatorPosition,
                        componentState = componentState,
                        onEventSent = onEventSent,
                        breakpointIndex = breakpointIndex
                    )
                }
            }
        }
    }
}

/**
 * Draws one indicator as a styled Box, with its page label shown as text only when the label is
 * non-empty.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun IndicatorItemComponent(
    indicatorItem: IndicatorItemUiModel,
    windowSize: DpSize,
    textList: List<String>,
    index: Int,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    breakpointIndex: Int,
    modifier: Modifier = Modifier
) {
    // Same clamping as the row: the breakpoint falls back to the last properties entry, or 0 when
    // there are none.
    val propertyIndex = if (breakpointIndex <= (indicatorItem.properties?.size ?: 0) - 1) {
        breakpointIndex
    } else if (!indicatorItem.properties.isNullOrEmpty()) {
        (indicatorItem.properties?.size ?: 0) - 1
    } else {
        0
    }

    val properties = indicatorItem.properties?.getOrNull(propertyIndex)

    val state by getStateStyle(
        indicatorItem.transitionProperty,
        indicatorItem.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex
    )

    val transitionData = state.updateTransitionData(
        state = properties?.default,
        propertyType = indicatorItem.transitionProperty,
        isDarkMode = componentState.isDarkModeEnabled,
        duration = indicatorItem.transitionDuration
    )

    Box(
        modifier = modifier
            .then(transitionData.getModifier(componentState.isDarkModeEnabled))
            .semantics(mergeDescendants = true) {
                testTagsAsResourceId = true
            },
        contentAlignment = indicatorItem.contentAlignments[propertyIndex].default
    ) {
        // An empty label leaves only the styled box, for example when a Value indicator carries
        // empty text.
        if (textList[index].isNotEmpty()) {
            // Every styling entry gets its text replaced with this page's label, so whichever
            // breakpoint TextComponent picks shows the same label; the first constructor parameter
            // is passed as null.
            val basicTextUiModel = indicatorItem.basicTextUiModel.copy(
                null,
                styling = indicatorItem.basicTextUiModel.styling.map {
                    it.copy(
                        default = it.default.copy(
                            text = BindDataUiModel.Value(textList[index]),
                        )
                    )
                },
            )
            // A fresh default PseudoState is passed, so the label does not share the indicator's
            // transition state.
            TextComponent(
                uiModel = basicTextUiModel,
                breakpointIndex = breakpointIndex,
                windowSize = windowSize,
                state = PseudoState(),
                componentState = componentState,
                onEventSent = onEventSent
            )
        }
    }
}
