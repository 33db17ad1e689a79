/*
 * Shows one offer at a time inside a navigation host and moves to the offer held in
 * componentState.currentOffer each time that value changes. A keyed effect reacts to the change:
 * when both enter and exit animations are FadeInOutWithTween, it sets the transition state to
 * Hide, and the alpha animation's finish listener then navigates and sets Show so the new offer
 * fades back in; otherwise it navigates straight away. Navigation pops the back stack, navigates
 * to the entry's destination for the current offer, reports NextOfferLoaded and records the shown
 * offer in saveable state.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.raltetia.api.MarketingEntry
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uicomponent.getModifier
import com.raltetia.core.uicomponent.getStateStyle
import com.raltetia.core.uicomponent.updateTransitionData
import com.raltetia.core.uimodel.AnimationType
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.OneByOneUiModel
import com.raltetia.roktsdk.di.localSdkProvider

@Composable
internal fun OneByOne(
    uiModel: OneByOneUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    sdkState: RoktSdkState,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The composable fails at once with IllegalStateException when the features map holds no
    // MarketingEntry, because every later step needs it.
    val features = localSdkProvider.current.features
    val partnerInfo = localSdkProvider.current.partnerInfo
    val partnerAppConfigMode = partnerInfo.partnerAppConfigMode
    val entry = features[MarketingEntry::class.java] as? MarketingEntry
        ?: throw IllegalStateException("Unable to find '${MarketingEntry::class.java}' feature.")

    val oneByOneListSize = uiModel.properties?.size ?: 0
    // Clamps the breakpoint into the properties list: with 3 properties, breakpoint 1 gives 1 and
    // breakpoint 5 gives 2; with no properties, a non-negative breakpoint gives 0.
    val offerIndex = if (breakpointIndex <= oneByOneListSize - 1) {
        breakpointIndex
    } else if (uiModel.properties?.isNotEmpty() == true) {
        oneByOneListSize - 1
    } else {
        0
    }

    // Saveable, so it survives recreation. The first effect run compares it to currentOffer and
    // navigates only if they differ.
    val currentOfferShown = rememberSaveable { mutableStateOf(0) }
    val transitionState = remember { mutableStateOf(AnimationState.Show) }
    // Only remembered, not saved, so it is true again after recreation. That lets the first run
    // skip the fade.
    var firstCompose = remember { mutableStateOf(true) }
    // Focus moves to the container after each later offer change, so the "Offer x of y"
    // description is what gains focus.
    val focusRequester = remember { FocusRequester() }

    // Launch new offer on current offer value update
    LaunchedEffect(componentState.currentOffer) {
        // Only the first run can skip the fade: if the saved offer differs from the current one,
        // navigate straight away. Later changes start a fade-out when fade transitions are set, and
        // navigation waits for it to finish; otherwise they navigate straight away.
        if (firstCompose.value.not()) {
            if (uiModel.transitionUiModel.enterAnimationType == AnimationType.FadeInOutWithTween &&
                uiModel.transitionUiModel.exitAnimationType == AnimationType.FadeInOutWithTween
            ) {
                // Navigation is deferred to the alpha animation's finishedListener, which runs
                // once the fade to 0 ends.
                transitionState.value = AnimationState.Hide
            } else {
                oneByOneOnNextOffer(sdkState = sdkState, entry, componentState, onEventSent, currentOfferShown)
            }
            focusRequester.requestFocus()
        } else if (componentState.currentOffer != currentOfferShown.value) {
            oneByOneOnNextOffer(sdkState = sdkState, entry, componentState, onEventSent, currentOfferShown)
            firstCompose.value = false
        } else {
            firstCompose.value = false
        }
    }

    // Transition
    var oneByOneModifier: Modifier = Modifier.Companion
    // This must match the condition in the effect above, or Hide would be set with no animation to
    // finish it and the offer would never change.
    if (uiModel.transitionUiModel.enterAnimationType == AnimationType.FadeInOutWithTween &&
        uiModel.transitionUiModel.exitAnimationType == AnimationType.FadeInOutWithTween
    ) {
        val alpha = when (transitionState.value) {
            AnimationState.Show -> 1f
            AnimationState.Hide -> 0f
        }
        // enterDuration times both the fade-out and the fade-in. The listener runs after each
        // finish, but it navigates only when the state is Hide. Switching to Show then starts the
        // fade back to 1.
        val alphaState = animateFloatAsState(
            targetValue = alpha,
            animationSpec = tween(
                durationMillis = uiModel.transitionUiModel.enterDuration,
                easing = LinearEasing,
            ),
            label = "",
            finishedListener = {
                if (transitionState.value == AnimationState.Hide) {
                    oneByOneOnNextOffer(sdkState = sdkState, entry, componentState, onEventSent, currentOfferShown)
                    transitionState.value = AnimationState.Show
                }
            },
        )
        oneByOneModifier = Modifier.Companion.graphicsLayer(
            alpha = alphaState.value,
        )
    }

    val styleMap = getStateStyle(
        properties = uiModel.transitionProperty,
        predicates = uiModel.transitionPredicates,
        componentWidthInPx = windowSize,
        componentState = componentState,
        breakpointIndex = breakpointIndex,
    )

    // offerIndex picks the per-breakpoint default properties; getOrNull yields null when the index
    // is past the list.
    val stylePropertiesDark = updateTransitionData(
        predicateToStyleMap = styleMap.value,
        properties = uiModel.oneByOneProperties?.getOrNull(offerIndex)?.default,
        transProp = uiModel.transitionProperty,
        isDarkModeEnabled = componentState.isDarkModeEnabled,
        duration = uiModel.transitionDuration,
    )
    // With currentOffer 0 and totalOffer 3, the description reads "Offer 1 of 3", because the
    // index is zero-based.
    val modifiers = modifier.then(getModifier(stylePropertiesDark, componentState.isDarkModeEnabled))
        .semantics(
            mergeDescendants = false,
            properties = {
                contentDescription =
                    String.format(
                        ACCESSIBILITY_READOUT_TEXT,
                        componentState.currentOffer + 1,
                        componentState.totalOffer,
                    )
            },
        )
        .focusRequester(focusRequester)
        .focusable()

    // Falls back to TopStart when no alignment exists for the clamped index.
    val alignment = uiModel.contentAlignments.getOrNull(offerIndex)?.default ?: Alignment.TopStart

    Box(modifier = modifiers, contentAlignment = alignment) {
        // Only add the nav host when a view model store owner is available
        if (LocalViewModelStoreOwner.current != null) {
            NavHost(
                navController = sdkState.navController,
                startDestination = entry.featureRoute,
                modifier = oneByOneModifier,
            ) {
                // The entry registers its destinations on this graph. Its two id callbacks are
                // forwarded as positive and negative button click events.
                entry.composable(
                    this,
                    sdkState.navController,
                    features,
                    partnerAppConfigMode,
                    { id ->
                        onEventSent(BaseContract.Event.PositiveButtonClick(id))
                    },
                    { id ->
                        onEventSent(BaseContract.Event.NegativeButtonClick(id))
                    },
                )
            }
        }
    }

    // Keyed on Unit, so it sends FirstOfferLoaded(1) once each time this composable enters
    // composition.
    LaunchedEffect(Unit) {
        onEventSent(BaseContract.Event.FirstOfferLoaded(1))
    }
}

/**
 * Pops the current destination before navigating, so the back stack holds one offer at a time,
 * then reports the new index and stores it as shown.
 */
private fun oneByOneOnNextOffer(
    sdkState: RoktSdkState,
    entry: MarketingEntry,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    currentOfferShown: MutableState<Int>,
) {
    // A NavHostController is popped through the imported NavigationController helper; any other
    // controller type is popped directly.
    when (val navController = sdkState.navController) {
        is NavHostController -> {
            NavigationController.popBackStack(navController)
        }
        else -> {
            navController.popBackStack()
        }
    }
    NavigationController.navigate(sdkState.navController, entry.destination(componentState.currentOffer))
    onEventSent(BaseContract.Event.NextOfferLoaded(offerIndex = componentState.currentOffer))
    currentOfferShown.value = componentState.currentOffer
}

/**
 * Takes two integers: the one-based offer number, then the offer total.
 */
private const val ACCESSIBILITY_READOUT_TEXT = "Offer %d of %d"
