package com.galrelor.connect.activities.workflow.booking

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel
import com.galrelor.connect.analytics.rokt.InteractionType
import com.galrelor.connect.analytics.rokt.RoktConfirmationFlow
import com.galrelor.connect.analytics.rokt.RoktEventTracker
import com.galrelor.connect.analytics.rokt.TransactionType
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.views.dialog.MaterialOptionDialog
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent

class FullScreenConfirmationScreenActivity : ComponentActivity() {
    val viewModel: FullScreenConfirmationScreenViewModel by viewModels()

    /**
     * Collects placement events for one Rokt view and turns the reportable ones into analytics
     * calls. It suspends until the event flow completes or the calling coroutine is cancelled.
     */
    private suspend fun collectRoktEvents(viewName : String, transactionType: TransactionType?, confirmationFlow: ConfirmationFlow?) {
        Rokt.events(viewName).collect { event ->
            MBLog.d("Rokt", "Event received: $event")
            // Events that arrive while the view model has no location are dropped without
            // tracking, including ad views and failures.
            viewModel.location?.let { location ->
                val finalTransactionType = transactionType ?: TransactionType.NONE
                val finalConfirmationFlow = confirmationFlow?.toRoktConfirmationFlow() ?: RoktConfirmationFlow.UNKNOWN
                // Only read when an event is actually tracked
                val locationClassification by lazy { viewModel.locationDetailsAttributes.value?.locationClassification }
                // True only when the location allows ads and the remote flag is on.
                // isAdRemoteConfigEnabled carries the flag alone, so a location with showAds false
                // reports false here but true there.
                val isAdEnabled by lazy {
                    viewModel.locationDetailsAttributes.value?.showAds == true
                            && ABHelperUtils.showAdsOnFullScreenConfirmation()
                }
                val isAdRemoteConfigEnabled by lazy { ABHelperUtils.showAdsOnFullScreenConfirmation() }
                // Events with an empty branch (interactive, init, loading indicator) are logged
                // above but never tracked.
                when (event) {
                    is RoktEvent.PlacementInteractive -> {
                        // Do nothing
                    }
                    is RoktEvent.PlacementReady -> {
                        RoktEventTracker.trackRoktAdViewedEvent(
                            location = location,
                            confirmationFlow = finalConfirmationFlow,
                            transactionType = finalTransactionType,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isAdEnabled = isAdEnabled,
                            isAdRemoteConfigEnabled = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.PlacementClosed -> {
                        // PlacementClosed and PlacementCompleted both report action-completed, so
                        // a placement that emits both is tracked twice.
                        RoktEventTracker.trackRoktAdActionCompletedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isAdEnabled = isAdEnabled,
                            isAdRemoteConfigEnabled = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.PlacementFailure -> {
                        // Failure is the only tracked event sent without a placement id.
                        RoktEventTracker.trackRoktAdActionFailedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            locationClassification = locationClassification,
                            isAdEnabled = isAdEnabled,
                            isAdRemoteConfigEnabled = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.FirstPositiveEngagement -> {
                        // The first positive engagement is tagged apart from later ones, which are
                        // sent as POSITIVELY_ENGAGED.
                        RoktEventTracker.trackRoktAdInteractedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            interactionType = InteractionType.FIRST_TIME_POSITIVELY_ENGAGED,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isAdEnabled = isAdEnabled,
                            isAdRemoteConfigEnabled = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.PositiveEngagement -> {
                        RoktEventTracker.trackRoktAdInteractedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            interactionType = InteractionType.POSITIVELY_ENGAGED,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isAdEnabled = isAdEnabled,
                            isAdRemoteConfigEnabled = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.InitComplete -> {
                        // Do nothing
                    }
                    is RoktEvent.PlacementCompleted -> {
                        RoktEventTracker.trackRoktAdActionCompletedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isAdEnabled = isAdEnabled,
                            isAdRemoteConfigEnabled = isAdRemoteConfigEnabled
                        )
                    }
                    is RoktEvent.HideLoadingIndicator -> {
                        // Do nothing
                    }
                    is RoktEvent.ShowLoadingIndicator -> {
                        // Do nothing
                    }
                    is RoktEvent.OfferEngagement -> {
                        // Offer engagement is reported as plain ENGAGED, separate from the
                        // positive-engagement types.
                        RoktEventTracker.trackRoktAdInteractedEvent(
                            location = location,
                            transactionType = finalTransactionType,
                            confirmationFlow = finalConfirmationFlow,
                            interactionType = InteractionType.ENGAGED,
                            placementId = event.id,
                            locationClassification = locationClassification,
                            isAdEnabled = isAdEnabled,
                            isAdRemoteConfigEnabled = isAdRemoteConfigEnabled
                        )
                    }
                }
            }
        }
    }

    /**
     * Looks up the studio phone number and opens the dialer. The dialog is dismissed only when a
     * call intent could be built.
     */
    private suspend fun callStudio(dialog: MaterialOptionDialog) {
        // The loading indicator covers the suspending phone lookup and is cleared before either
        // outcome is shown.
        viewModel.showLoadingIndicator.value = true
        val phoneNumber = viewModel.studioPhoneNumber()
        viewModel.showLoadingIndicator.value = false
        // The intent is null both when no phone number comes back and when getCallIntent returns
        // none. Either case leads to the error toast.
        val intent = phoneNumber?.let { IntentUtils.getCallIntent(this@FullScreenConfirmationScreenActivity, it) }
        if (intent != null) {
            // Dismissed before handing off to the dialer. On failure the dialog stays open behind
            // the toast.
            dialog.dismiss()
            startActivity(intent)
        } else {
            // The source tag uses the name showCallToCancelDialog rather than callStudio.
            ToastUtils.showServerErrorToast(
                SourceUtils.source(FullScreenConfirmationScreenActivity::class.java, "showCallToCancelDialog")
            )
        }
    }
}
