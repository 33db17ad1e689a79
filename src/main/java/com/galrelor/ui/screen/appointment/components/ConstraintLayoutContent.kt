package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.galrelor.ui.R
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenState

import kotlinx.coroutines.channels.Channel

/**
 * Content of a ConstraintLayout: each composition resets the scope, recomputes which sections
 * show, and syncs layout state after it commits.
 */
@Composable
internal fun ConstraintLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Unit>,
    start: MutableState<Dp>,
    end: MutableState<Dp>,
    uiState: FullScreenConfirmationScreenState,
    showAds: Boolean,
    waitForAttributionSurvey: State<Boolean>,
    dimen0: Dp,
    dimen1: Dp,
    dimen32: Dp,
    dimen16: Dp,
    dimen4: Dp,
    dimen24: Dp,
    dimen8: Dp,
    adLayout: @Composable () -> Unit
) {
    // Layout bookkeeping done at the start of every content composition
    contentTracker.value = Unit
    // Marks content as the source only when none is recorded yet, so a source set elsewhere is
    // never overwritten.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clearing the scope first lets createRefs below hand back the same references each
    // recomposition, so the remember keys on them stay stable.
    scope.reset()
    // Reading the state here recomposes this content when the survey wait ends, letting the ad
    // appear.
    val showAdLayout = showAds && !waitForAttributionSurvey.value
    val bottomButtons = uiState.onAddToCalendarClick != null || uiState.onShareClick != null
    // The primary button hides when its text is empty or matches the localized "done" string
    // ignoring case, so both "Done" and "DONE" hide it.
    val showPrimaryButton = uiState.primaryButtonText.isNotEmpty()  &&
            uiState.primaryButtonText.lowercase() != stringResource(id = R.string.done).lowercase()
    // Bottom buttons take the bottom slot, so the secondary button shows only when neither
    // calendar nor share actions exist.
    val showSecondaryButton = !uiState.secondaryButtonText.isNullOrEmpty() && !bottomButtons
    with(scope) {
        val (scrollableContainer, bottomButtonsRef, secondaryButtonRef) = createRefs()
        // Constraints are rebuilt only when the bottom section or its references change.
        val constraints = remember(bottomButtons, bottomButtonsRef, showSecondaryButton, secondaryButtonRef) {
            fullScreenConstraints(
                bottomButtons = bottomButtons,
                bottomButtonsRef = bottomButtonsRef,
                showSecondaryButton = showSecondaryButton,
                secondaryButtonRef = secondaryButtonRef
            )
        }

        Column(
            modifier = Modifier
                .constrainAs(scrollableContainer, constraints)
                .verticalScroll(rememberScrollState())
        ) {
          Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimen32,
                        vertical = dimen4
                    ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Close(
                    modifier = Modifier.height(dimen32).width(dimen32),
                    mainClose = uiState.onSecondaryButtonClick ?: uiState.onPrimaryButtonClick ?: { }
                )
            }
            BasicInfoLayout(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = dimen32, vertical = dimen24),
                contentPadding = dimen16,
                uiState = uiState, dimen16, dimen8, dimen4
            )
            if (showPrimaryButton) {
                PrimaryButton(
                    primaryButtonText = uiState.primaryButtonText,
                    dimiXL = dimen32,
                    dimen8 = dimen0,
                    dimen0 = dimen1,
                    uiState = uiState
                )
                // The gap keeps the primary button apart from the divider and exists only with
                // that button.
                Spacer(modifier = Modifier.height(dimen24))
            }
            Spacer(
                modifier = Modifier
                    .height(
                        dimensionResource(
                            id = R.dimen.top_ad_divider_margin_small
                        )
                    )
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.outline_gray))
            )
            if (showAdLayout) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimen8)
                        .wrapContentHeight(Alignment.Top),
                    contentAlignment = Alignment.TopStart
                ) {
                    adLayout()
                }
                Spacer(
                    modifier = Modifier
                        .height(
                            dimensionResource(
                                id = R.dimen.segment_divider_border_small
                            )
                        )
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.outline_gray))
                        .padding(top = dimen8)
                )
            }
        }
        // Bottom buttons win over the secondary button; at most one bottom section is placed.
        if (bottomButtons) {
            BottomLayout(
                uiState = uiState,
                dimen8 = dimen0,
                dimen0 = dimen1,
                modifier = Modifier
                    .constrainAs(
                        ref = bottomButtonsRef,
                        constrain = bottomConstraints
                    )
                    .padding(
                        horizontal = dimen32,
                        vertical = dimen16
                    )
            )
        } else if (showSecondaryButton) {
            Column(
                modifier = Modifier
                    .constrainAs(
                        ref = secondaryButtonRef,
                        constrain = secondaryConstraints
                    )
                    .padding(
                        horizontal = dimen32,
                        vertical = dimen16
                    ),
                verticalArrangement = Arrangement.Center,
                content = {
                    MBButton(
                        text = uiState.secondaryButtonText ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        onClick = uiState.onSecondaryButtonClick ?: { },
                        contentPadding = PaddingValues(dimen0)
                    )
                }
            )
        }
        // Remembering the lambda per scope and channel gives SideEffect the same instance across
        // recompositions.
        val state = remember(scope, channel) {
            {
                scope.syncLayoutState(start, end, channel)
            }
        }
        // Runs after every successful composition, syncing start and end with the layout through
        // the channel.
        SideEffect(effect = state)
    }
}
