/*
 * Renders a horizontally paged carousel of offers and sizes each page so that a
 * breakpoint-dependent number of offers fits the width. The pager starts at the component state's
 * current offer, and its page count follows the total number of offers. Each page is drawn by the
 * marketing entry feature taken from the SDK provider. Debounced page changes and per-page effects
 * are reported through onEventSent. Another effect drives auto-advance only for breakpoints that
 * show one item, and edge padding reveals a peek of the neighbouring offers except at the
 * carousel's ends.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.raltetia.api.MarketingEntry
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uicomponent.getModifier
import com.raltetia.core.uicomponent.getStateStyle
import com.raltetia.core.uicomponent.updateTransitionData
import com.raltetia.core.uimodel.CarouselUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.PeekThroughSizeUiModel
import com.raltetia.core.uimodel.getViewableItems
import com.raltetia.roktsdk.di.LocalSdkProvider
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce

private const val OFFSCREEN_PAGE_COUNT = 5
private const val SNAP_VELOCITY_THRESHOLD = 20
private const val DEBOUNCE_SWIPEABLE_TIMEOUT = 300L
/**
 * Takes the 1-based current page and the total page count, in that order, through String.format.
 */
private const val ACCESSIBILITY_READOUT_TEXT = "Page %d of %d"

@OptIn(FlowPreview::class)
@Suppress("LongMethod", "CyclomaticComplexity")
@Composable
internal fun Carousel(
    uiModel: CarouselUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    sdkState: RoktSdkState,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier
) {
    val features = LocalSdkProvider.current.features
    val partnerAppConfigMode = LocalSdkProvider.current.partnerInfo.partnerAppConfigMode
    // If the feature is absent or not a MarketingEntry, the safe cast yields null and composition
    // fails with this exception.
    val entry = features[MarketingEntry::class.java] as? MarketingEntry ?: throw IllegalStateException(
        "Unable to find '${MarketingEntry::class.java}' feature."
    )
    val properties = uiModel.properties
    // Clamps the breakpoint to the last properties entry. With 3 entries and breakpoint 5 the
    // index is 2, and with null or empty properties it is 0.
    val currentIndex =
        if (breakpointIndex <= (properties?.size ?: 0) - 1) {
            breakpointIndex
        } else {
            (properties?.size ?: 0).takeIf { it > 0 }?.minus(1) ?: 0
        }

    // Starts on the current offer with zero page offset. The page-count lambda reads totalOffer
    // each time it is called, so the count follows later state changes.
    val pagerState = rememberPagerState(
        componentState.currentOffer,
        0f
    ) {
        componentState.totalOffer
    }

    val requester = remember { FocusRequester() }

    // Keyed on pagerState, so a single collection runs for the pager's lifetime. Debounce passes
    // on only those page values that stay unchanged for the timeout window.
    LaunchedEffect(pagerState) {
        snapshotFlow { carouselPageSource(pagerState) }
            .debounce(carouselDebounceTimeout())
            .collect(carouselPageCollector(onEventSent, breakpointIndex, uiModel))
    }

    // Re-runs whenever currentOffer changes. The launch goes to the SDK state's scope rather than
    // the effect's own scope, so it is not cancelled when this effect restarts.
    LaunchedEffect(componentState.currentOffer) {
        val shouldAllowNavigateToNext = shouldAllowNavigateToNext(breakpointIndex, uiModel.viewableItems)
        if (shouldAllowNavigateToNext) {
            sdkState.coroutineScope.launch {
                carouselNavigateToNext(componentState, pagerState, requester)
            }
        }
    }

    // Pixel width of the pager, set in onSizeChanged. It stays 0 until the first measurement, so
    // percentage peek padding is zero on the first frame.
    var viewWidth by remember { mutableStateOf(0) }

    val componentTransitionState by getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex
    )

    val animatedModifier = updateTransitionData(
        componentTransitionState,
        uiModel.properties?.getOrNull(currentIndex)?.default,
        uiModel.transitionProperty,
        componentState.isDarkModeEnabled(),
        uiModel.transitionDuration
    )

    // The readout is computed inside the semantics block from the current offer, so it reflects
    // the state at each recomposition.
    val combinedModifier = Modifier
        .semantics {
            contentDescription = getAccessibilityDescription(componentState.currentOffer, breakpointIndex, uiModel, componentState)
        }
        .focusRequester(requester)
        .focusable()

    // A single fling can move at most as many pages as are viewable at this breakpoint.
    val flingBehavior: TargetedFlingBehavior = PagerDefaults.flingBehavior(
        state = pagerState,
        pagerSnapDistance = PagerSnapDistance.atMost(getViewableItems(breakpointIndex, uiModel.viewableItems))
    )

    // Indexed with the clamped index, so contentAlignments must have at least currentIndex + 1
    // entries.
    val verticalAlignment = uiModel.contentAlignments[currentIndex].default as Alignment.Vertical
    val pageSize = carouselPageSize(breakpointIndex, uiModel.viewableItems)
    val density = LocalDensity.current
    val contentPadding: PaddingValues = getPeekThroughDimension(
        breakpointIndex,
        viewWidth,
        uiModel.peekThroughSize,
        density,
        componentState.currentOffer,
        componentState.totalOffer,
        uiModel.viewableItems
    )
    // Falls back to zero spacing when gaps are null or have no entry at this index.
    val pageSpacing: Dp = uiModel.gaps?.getOrNull(currentIndex)?.default ?: 0.dp

    Box(modifier = combinedModifier) {
        HorizontalPager(
            state = pagerState,
            modifier = modifier
                .then(
                    animatedModifier.getModifier(
                        componentState.isDarkModeEnabled()
                    )
                )
                .onSizeChanged {
                    viewWidth = it.width
                },
            contentPadding = contentPadding,
            pageSize = pageSize,
            pageSpacing = pageSpacing,
            verticalAlignment = verticalAlignment,
            flingBehavior = flingBehavior
        ) { page ->
            val eventHandler = remember(onEventSent) { carouselEventHandler(onEventSent) }
            // Each pager page index is passed to the entry, which renders that offer and reports
            // events through the two handlers.
            entry.Composable(
                page,
                partnerAppConfigMode,
                eventHandler,
                carouselPageEventHandler(onEventSent, breakpointIndex, uiModel)
            )

            // Keyed on Unit, so it runs once each time a page enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                carouselPageEffect(onEventSent, breakpointIndex, uiModel)
            }
        }
    }
}

private fun getAccessibilityDescription(
    currentOffer: Int,
    breakpointIndex: Int,
    uiModel: CarouselUiModel,
    componentState: ComponentState
): String {
    val viewableItems = getViewableItems(breakpointIndex, uiModel.viewableItems)
    // Divides the offer index by the viewable count and adds 1. For example, offer 0 with 2
    // viewable gives page 1, and offer 4 gives ceil(2) + 1 = 3. With 6 offers the total is 3.
    val currentPage = Math.ceil((currentOffer) / viewableItems.toDouble()).toInt() + 1
    val totalPage = Math.ceil((componentState.totalOffer) / viewableItems.toDouble()).toInt()

    return String.format(ACCESSIBILITY_READOUT_TEXT, currentPage, totalPage)
}

private fun shouldAllowNavigateToNext(
    breakpointIndex: Int,
    viewableItemsList: List<Int>
): Boolean {
    // With no viewable-items configuration, auto-advance is allowed.
    if (viewableItemsList.isEmpty()) return true

    // Clamps the breakpoint to the last entry, and advancing is allowed only when that entry shows
    // at most one item.
    val index = if (breakpointIndex > viewableItemsList.size - 1) viewableItemsList.size - 1 else breakpointIndex
    return viewableItemsList[index] <= 1
}

private fun carouselPageSize(breakpointIndex: Int, viewableItemsList: List<Int>): PageSize {
    return object : PageSize {
        override fun Density.calculateMainAxisPageSize(availableSpace: Int, pageSpacing: Int): Int {
            // Integer division drops any remainder and ignores pageSpacing. For example, 1080 px
            // shared by 2 gives 540 px per page.
            return availableSpace / getViewableItems(breakpointIndex, viewableItemsList)
        }
    }
}

@Composable
private fun getPeekThroughDimension(
    breakpointIndex: Int,
    viewWidth: Int,
    list: List<PeekThroughSizeUiModel>,
    density: Density,
    currentOffer: Int,
    totalOffer: Int,
    viewableItemsList: List<Int>
): PaddingValues {
    val viewableItems = getViewableItems(breakpointIndex, viewableItemsList)

    if (list.isEmpty()) return PaddingValues(0.dp)

    val index = if (breakpointIndex > list.size - 1) list.size - 1 else breakpointIndex
    // A Fixed size is used directly as dp. A Percentage is applied to the measured pixel width and
    // converted to dp with the current density.
    val paddingValue = when (val value = list[index]) { // PeekThroughSizeUiModel
        is PeekThroughSizeUiModel.Fixed -> Dp(value.value)
        is PeekThroughSizeUiModel.Percentage -> with(density) { (viewWidth * (value.value / 100)).toDp() }
    }

    // No start peek on the first offer, or, when several items are viewable, while the current
    // offer is still inside the first group.
    val paddingStart = if (currentOffer == 0 || (viewableItems > 1 && currentOffer < viewableItems)) 0.dp else paddingValue
    // The end peek disappears once the visible group reaches the last offer. With 2 viewable and 5
    // total, offer 3 gives 3 + 2 >= 5, so the end padding is 0, while its start keeps the peek
    // because 3 >= 2.
    val paddingEnd = if ((viewableItems > 1 && currentOffer + viewableItems >= totalOffer) ||
        viewableItems == 1 && currentOffer >= totalOffer - 1) 0.dp else paddingValue

    return PaddingValues(
        start = paddingStart,
        top = 0.dp,
        end = paddingEnd,
        bottom = 0.dp
    )
}
