/*
 * Renders a group of offers as a Box, styled per breakpoint and component state, that hosts a
 * NavHost whose graph comes from the MarketingEntry feature. When componentState.currentOffer
 * changes, the index is rounded down to the start of its page of viewable items, and onNextOffer
 * swaps the navigation destination, reports NextOfferLoaded and records the page in
 * currentOfferShown. If both enter and exit transitions are FadeInOutWithTween, the content first
 * fades to zero alpha, navigation runs in the animation's finishedListener, and then it fades back
 * in. FirstOfferLoaded is sent once when the composable first enters composition.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.DpSize
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import com.raltetia.api.MarketingEntry
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uicomponent.getModifier
import com.raltetia.core.uicomponent.getStateStyle
import com.raltetia.core.uicomponent.updateTransitionData
import com.raltetia.core.uimodel.AnimationType
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.GroupedUiModel
import com.raltetia.core.uimodel.getViewableItems
import com.raltetia.roktsdk.di.localSdkProvider

@Composable
@Suppress("LongMethod")
internal fun Grouped(
    uiModel: GroupedUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    sdkState: RoktSdkState,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    val features = localSdkProvider.current.features
    val partnerAppConfigMode = localSdkProvider.current.partnerInfo.partnerAppConfigMode
    // Throws through error() if the feature map has no entry for MarketingEntry or the entry is of
    // another type, since the safe cast then yields null.
    val sp: MarketingEntry =
        features[MarketingEntry::class.java] as? MarketingEntry
            ?: error("Unable to find '${MarketingEntry::class.java}' feature.")

    // Clamps breakpointIndex to the properties list. With 3 properties, index 5 becomes 2 and
    // index 1 stays 1. With null or empty properties, this - 1 is -1, so a non-negative index
    // falls through to 0.
    val positionIndex = with(uiModel.properties?.size ?: 0) {
        breakpointIndex.takeIf { it <= this - 1 } ?: if (!uiModel.properties.isNullOrEmpty()) {
            this - 1
        } else {
            0
        }
    }

    // Holds the page start most recently navigated to, so a currentOffer change within the same
    // page causes no navigation.
    val currentOfferShown = remember { mutableStateOf(0) }
    val animationState = remember { mutableStateOf(AnimationState.Show) }
    // Makes the first run of the effect navigate directly instead of fading out content that was
    // never shown.
    val firstCompose = remember { mutableStateOf(true) }

    LaunchedEffect(componentState.currentOffer) {
        // After the first run with fade transitions, an offer change only starts the fade-out.
        // Navigation then waits for the animation's finishedListener, so the old offer is never
        // swapped while still visible. Without them the change navigates straight away below.
        if (!firstCompose.value &&
            uiModel.transitionUiModel.enterAnimationType == AnimationType.FadeInOutWithTween &&
            uiModel.transitionUiModel.exitAnimationType == AnimationType.FadeInOutWithTween
        ) {
            animationState.value = AnimationState.Hide
        } else {
            val totalItems = getViewableItems(breakpointIndex, uiModel.viewableItems)
            // Rounds down to the first offer of its page. For example, with 2 viewable items and
            // currentOffer 5, 5 - 5 % 2 = 4, so offers 4 and 5 share one destination.
            val nextOffer = componentState.currentOffer - componentState.currentOffer % totalItems
            if (nextOffer != currentOfferShown.value) {
                onNextOffer(breakpointIndex, uiModel, componentState, sdkState, sp, onEventSent, currentOfferShown)
            }
            firstCompose.value = false
        }
    }

    var enterAnimation: Modifier = Modifier
    if (uiModel.transitionUiModel.enterAnimationType == AnimationType.FadeInOutWithTween &&
        uiModel.transitionUiModel.exitAnimationType == AnimationType.FadeInOutWithTween
    ) {
        // Alpha moves linearly between 0 and 1 over enterDuration, following animationState, and
        // that duration is used for both fade-out and fade-in.
        val animationAlpha = animateFloatAsState(
            targetValue = when (animationState.value) {
                AnimationState.Hide -> 0.0F
                AnimationState.Show -> 1.0F
            },
            animationSpec = tween(
                durationMillis = uiModel.transitionUiModel.enterDuration,
                easing = LinearEasing
            ),
            label = "",
            finishedListener = {
                if (animationState.value == AnimationState.Hide) {
                    // This runs only when a fade-out finishes, so the destination changes while
                    // invisible. Setting Show then starts the fade-in, whose completion does
                    // nothing.
                    onNextOffer(breakpointIndex, uiModel, componentState, sdkState, sp, onEventSent, currentOfferShown)
                    animationState.value = AnimationState.Show
                }
            }
        )
        enterAnimation = Modifier.then(Modifier.graphicsLayer(alpha = animationAlpha.value))
    }

    val stateStyleUiModel = getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex
    ).value

    // Null when groupedProperties is missing or has no entry at the clamped position.
    val modifierProperties = uiModel.groupedProperties?.getOrNull(positionIndex)?.default
    val updatedModifierProperties = updateTransitionData(
        stateStyleUiModel,
        modifierProperties,
        uiModel.transitionProperty,
        componentState.isDarkModeEnabled,
        uiModel.transitionDuration
    )
    val m = modifier.then(getModifier(updatedModifierProperties, componentState.isDarkModeEnabled))
    val contentAlignment = uiModel.contentAlignments[positionIndex].default
    Box(
        modifier = m,
        contentAlignment = contentAlignment
    ) {
        // Only render the navigation host when a ViewModelStoreOwner is available
        if (LocalViewModelStoreOwner.current != null) {
            // When fading is off, enterAnimation is the plain Modifier, so the host renders at
            // full opacity.
            NavHost(
                navController = sdkState.navController,
                startDestination = sp.featureRoute,
                modifier = enterAnimation
            ) {
                // The feature registers its own destinations on this graph builder. The last
                // callback reports a loaded offer along with the current viewable item count.
                sp.composable(
                    this,
                    sdkState.navController,
                    features,
                    partnerAppConfigMode,
                    getViewableItems(breakpointIndex, uiModel.viewableItems),
                    { event -> onEventSent(event) },
                    { offer ->
                        onEventSent(
                            BaseContract.Event.NextOfferLoaded(
                                offer,
                                getViewableItems(breakpointIndex, uiModel.viewableItems)
                            )
                        )
                    }
                )
            }
        }
    }

    // Fire FirstOfferLoaded event
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this fires once per entry into composition, not on every
        // recomposition.
        onEventSent(BaseContract.Event.FirstOfferLoaded(getViewableItems(breakpointIndex, uiModel.viewableItems)))
    }
}

/**
 * Recomputes the page start from the current componentState rather than taking it from the caller,
 * so a deferred call after a fade uses the latest offer.
 */
private fun onNextOffer(
    breakpointIndex: Int,
    model: GroupedUiModel,
    componentState: ComponentState,
    sdkState: RoktSdkState,
    sp: MarketingEntry,
    onEventSent: (BaseContract.Event) -> Unit,
    currentOfferShown: MutableState<Int>
) {
    val totalItems = getViewableItems(breakpointIndex, model.viewableItems)
    val nextOffer = componentState.currentOffer - componentState.currentOffer % totalItems
    // Popping before navigating replaces the shown destination instead of stacking a new one on
    // top for each page.
    sdkState.navController.popBackStack()
    sdkState.navController.navigate(sp.destination(nextOffer))
    onEventSent(BaseContract.Event.NextOfferLoaded(nextOffer, totalOffers = totalItems))
    currentOfferShown.value = nextOffer
}
