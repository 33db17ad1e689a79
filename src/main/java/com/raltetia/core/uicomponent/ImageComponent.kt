/*
 * Renders a remote image whose style and transition depend on the breakpoint, pseudo-state and
 * dark mode, and draws nothing when the URL is empty or loading fails. The breakpoint index is
 * clamped to the property list to pick a state block. That block goes into updateTransitionData
 * along with the style from getStateStyle. The resulting modifier is layered onto the caller's
 * modifier for AsyncImage, which loads through the loader provided by LocalRoktImageLoader.
 */
package com.raltetia.core.uicomponent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.raltetia.core.uicomponent.image.LocalRoktImageLoader
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.ImageUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.getStateBlockElement

@Composable
internal fun ImageComponent(
    uiModel: ImageUiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ComponentState,
    pseudoState: PseudoState,
    modifier: Modifier = Modifier,
) {
    // Clamp the breakpoint index to the last available property block
    val stateIndex = if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
        // For three property blocks and breakpointIndex 5, the test 5 <= 2 fails, so the second
        // branch picks index 2.
        breakpointIndex
    } else if (!uiModel.properties.isNullOrEmpty()) {
        (uiModel.properties?.size ?: 0) - 1
    } else {
        // Null or empty properties make the bound -1, so even breakpointIndex 0 falls through to
        // here.
        0
    }
    val stateBlock = getStateBlockElement(pseudoState, stateIndex, uiModel.properties)

    if (uiModel.url.isEmpty()) {
        return
    }

    val style = getStateStyle(
        transitionProperty = uiModel.transitionProperty,
        transitionPredicates = uiModel.transitionPredicates,
        windowSize = windowSize,
        componentState = componentState,
        breakpointIndex = breakpointIndex,
    ).value

    val transitionData = updateTransitionData(
        style = style,
        pseudoState = stateBlock,
        transitionProperty = uiModel.transitionProperty,
        isDarkMode = componentState.isDarkModeEnabled(),
        duration = uiModel.transitionDuration,
    )

    // Remembered across recompositions: once onError sets it, AsyncImage leaves the composition
    // and nothing is drawn afterwards.
    val imageLoadingError = remember { mutableStateOf(false) }

    if (!imageLoadingError.value) {
        AsyncImage(
            model = ImageRequest.Builder(
                LocalContext.current,
            ).data(uiModel.url)
                .crossfade(true)
                .build(),
            imageLoader = LocalRoktImageLoader.current,
            contentDescription = uiModel.alt,
            alignment = uiModel.alignment,
            contentScale = uiModel.scale,
            modifier = modifier
                .then(transitionData.getModifier(componentState.isDarkModeEnabled()))
                .semantics { imageComponentSemantics() },
            onError = { imageLoadingError.value = true },
        )
    }
}
