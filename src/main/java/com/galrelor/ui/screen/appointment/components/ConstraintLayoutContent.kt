/*
 * Supplies the body of a constraint layout for a full-screen booking confirmation, as a composable
 * lambda object that an outer layout invokes. Each call flags that content exists, resets the
 * shared ConstraintLayoutScope and builds one scrolling column: a close button, booking details,
 * optional actions, a divider and an optional ad block. After composition, a side effect clones
 * the scope's container into a RawConstraintSet. The first clone seeds both start and end, and
 * every later clone goes to the channel. The caller holds the same state holders, ref and channel,
 * so it sees these writes.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.galrelor.ui.R
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenStateFromUpcomingSection
import kotlinx.coroutines.channels.Channel

/**
 * The Dp fields are used directly as paddings, spacer heights and icon sizes, and
 * showEarlyCancelConfirmationDialog is only forwarded to ConfirmationActionsRow.
 */
class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit?>,
    private val compositionSource: Ref<CompositionSource?>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val showAds: Boolean,
    private val waitForAttributionSurvey: State<Boolean>,
    private val uiState: FullScreenConfirmationScreenStateFromUpcomingSection,
    private val dimen32: Dp,
    private val dimen4: Dp,
    private val dimen24: Dp,
    private val dimen16: Dp,
    private val dimen8: Dp,
    private val showEarlyCancelConfirmationDialog: ((() -> Unit) -> Unit)?,
    private val adLayout: @Composable (() -> Unit),
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writing Unit marks that this content has composed, because the value only matters for
        // being non-null.
        contentTracker.value = Unit
        // Only an Unknown source is upgraded to Content, so a source already set to something else
        // is left untouched.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        with(scope) {
            // Resetting first keeps refs made below from piling up across recompositions, so
            // feedbackCard maps to the same child each pass.
            reset()
            val (feedbackCard) = createRefs()
            // Ads show only when enabled and the survey is not pending, so showAds true with the
            // survey flag true still hides the banner.
            val shouldShowAdBanner = showAds && !waitForAttributionSurvey.value
            // True when any of the four callbacks is non-null, and false only when all four are
            // null.
            val hasConfirmationActions =
                !(uiState.onAddToCalendarClick == null && uiState.onShareClick == null && uiState.onDirectionsClick == null && uiState.onCancelBookingClick == null)
            Column(
                modifier = Modifier
                    .constrainAs(feedbackCard) {}
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
            ) {
                // Close button row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimen32, vertical = dimen4),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Prefers the secondary callback, falls back to the primary one, and uses a
                    // no-op when both are null, so Close always receives a lambda.
                    val closeAction = uiState.onSecondaryButtonClick ?: uiState.onPrimaryButtonClick ?: {}
                    Close(
                        modifier = Modifier
                            .height(dimen32)
                            .width(dimen32),
                        onClick = closeAction
                    )
                }

                // Basic booking info
                BasicInfoLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimen32, vertical = dimen24),
                    iconSize = dimen16,
                    state = uiState,
                    iconTextPadding = dimen16,
                    additionalInfoSpace = dimen8,
                    additionalSpace = dimen4,
                )

                // Confirmation actions, shown only when at least one action is available
                if (hasConfirmationActions) {
                    // The 8 and 24 spacers around the action row disappear along with it.
                    Spacer(modifier = Modifier.height(dimen8))
                    ConfirmationActionsRow(
                        state = uiState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimen32),
                        showEarlyCancelConfirmationDialog = showEarlyCancelConfirmationDialog
                    )
                    Spacer(modifier = Modifier.height(dimen24))
                }

                // Top divider for Ads/content separation
                Spacer(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.top_ad_divider_margin_small))
                        .fillMaxWidth()
                        .background(color = colorResource(R.color.outline_gray))
                )

                // Ads banner
                if (shouldShowAdBanner) {
                    // The box wraps its height with top alignment, so it grows to whatever
                    // adLayout measures.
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
                            .height(dimensionResource(R.dimen.segment_divider_border_small))
                            .fillMaxWidth()
                            .background(color = colorResource(R.color.outline_gray))
                            .padding(top = dimen8)
                    )
                }
            }

            // Snapshot the constraint set: the first pass seeds start/end, later passes go to the channel
            val updateRawSet = remember(scope, channel) {
                {
                    // Cloning snapshots the container's current constraints, so later changes to
                    // the scope cannot alter a set already stored or sent.
                    val temp = RawConstraintSet(scope.containerObject.clone())
                    // Until both holders are filled, start and end receive the very same snapshot.
                    if (start.value == null || end.value == null) {
                        start.value = temp
                        end.value = start.value
                    } else {
                        // Once seeded, each further snapshot is offered without suspending, and
                        // the result of trySend is not inspected.
                        channel.trySend(temp)
                    }
                }
            }
            // SideEffect runs after every successful composition, so each snapshot reflects the
            // layout just built. The remember key keeps one lambda until scope or channel changes.
            SideEffect(updateRawSet)
        }
    }
}
