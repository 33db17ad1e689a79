/*
 * Cancels a booked visit from a dialog. It reads the visit from its JSON argument, asks the view
 * model for the visit's cancel status on each start, and sets the message and button labels to
 * match that status. The first button either cancels the visit or, for a non-cancellable visit,
 * fetches a phone number and opens a call. Three LiveData observers registered in onCreate handle
 * the replies: they end the loading state, dismiss the dialog or show an error toast. The success
 * listener gets the visit after a cancel succeeds or when the status comes back as already
 * cancelled.
 */
package com.galrelor.connect.profile.schedule.cancellation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.cancel.CancelEventTracker
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.connv1.isMBLivestream
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.VisitCancelStatus
import com.galrelor.domain.connv1.Visit
import com.galrelor.views.dialog.MaterialOptionDialog
import java.util.Locale

class ScheduleItemCancellationDialog : MaterialOptionDialog() {
    /**
     * Stays null if the argument is missing or fails to parse, and every later use goes through a
     * safe call.
     */
    private var visit: Visit? = null

    /**
     * Built lazily on first access, and the fragment itself is passed to the factory.
     */
    private val viewModel by viewModels<VisitCancellationViewModel> {
        VisitCancellationViewModelFactory(
                SwamisAPI.getInstance(),
                ServiceLocator.locationRepository,
                this,
                null
        )
    }

    /**
     * @param onSuccessfulCancellationListener execute this code when the cancel is successful
     */
    var onSuccessfulCancellationListener: ((Visit) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHorizontalButtonStyle(true)

        // If no argument string is present, the result is null and no parsing happens.
        val visitArgument =
            arguments?.getString(KEY_BUNDLE_VISIT)?.let { SafeGson.fromJson(it, Visit::class.java) }
        visit = visitArgument
        // Without a visit, the dialog returns before any observer is registered, so no status or
        // result is ever shown.
        if (visitArgument == null) {
            AnalyticsUtils.reportOrThrowException(IllegalStateException("No visit argument passed to cancel dialog"))
            ToastUtils.showServerErrorToast(SourceUtils.source(ScheduleItemCancellationDialog::class.java, "visitNull"))
            dismiss()
            return
        }

        viewModel.cancelStatus.observe(this) {
            when (it) {
                VisitCancelStatus.CANCELLABLE -> {
                    setText(
                        0,
                        R.string.cancel_dialog_message,
                        R.string.confirm,
                        R.string.go_back_text
                    )
                }
                VisitCancelStatus.CANCELLABLE_LATE -> {
                    setText(
                        0,
                        R.string.late_cancel_dialog_message,
                        R.string.confirm,
                        R.string.go_back_text
                    )
                }
                VisitCancelStatus.UNPAID_CANCELLABLE_LATE -> {
                    setText(
                        0,
                        R.string.unpaid_late_cancellation_message,
                        R.string.confirm,
                        R.string.go_back_text
                    )
                }
                // An already-cancelled visit is treated like a successful cancel, so the listener
                // runs and the dialog closes.
                VisitCancelStatus.CANCELLED -> {
                    visit?.apply { onSuccessfulCancellationListener?.invoke(this) }
                    dismiss()
                }
                else -> {
                    setText(
                        0,
                        R.string.call_to_cancel_dialog_message,
                        R.string.call_to_cancel_dialog_call_action,
                        R.string.go_back_text
                    )
                }
            }
            // Runs after every status, ending the loading state set in onStart.
            hideLoading()
        }

        viewModel.phoneNumber.observe(this) {
            // If no call intent can be built, nothing starts, but the dialog still closes.
            IntentUtils.getCallIntent(requireContext(), it)?.let { startActivity(it) }
            dismiss()
        }

        viewModel.visitCancelResult.observe(this) {
            // Only an explicit true counts as success. False or null shows a toast and keeps the
            // dialog open so the user can retry.
            if (it == true) {
                visit?.apply { onSuccessfulCancellationListener?.invoke(this) }
                dismiss()
            } else {
                ToastUtils.showServerErrorToast(SourceUtils.source(ScheduleItemCancellationDialog::class.java, "visitCancelResult"))
                hideLoading()
            }

            // Logged for both outcomes, and Error is true whenever the result was not true.
            AnalyticsUtils.logEvent(
                "(Bookings) | Cancelled Bookings",
                "Program Type", visit?.programType,
                "Error", (it != true),
                "Cancel Type", "Booking",
                "Is Virtual", visit?.isMBLivestream()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setButton1Callback {
            CancelEventTracker.trackCancelVisitTap(
                    OriginView.PROFILE_SCHEDULE,
                    viewModel.cancelStatus.value?.name.toString().lowercase(Locale.getDefault()),
                    visit,
                    visit?.location
            )
            // Every status except NON_CANCELLABLE, including null before the query returns, sends
            // a cancel request.
            when (viewModel.cancelStatus.value) {
                VisitCancelStatus.NON_CANCELLABLE -> {
                    setLoading()
                    viewModel.queryPhoneNumber()
                }
                else -> {
                    setLoading()
                    viewModel.cancelVisit()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Loading stays visible until the status observer hides it, and this query runs again on
        // every restart.
        setLoading()
        visit?.apply { viewModel.queryVisitCancelStatus(this) }
    }

    companion object {
        private const val KEY_BUNDLE_VISIT = "KEY_BUNDLE_VISIT"

        @JvmStatic
        fun newInstance(visit: Visit) = ScheduleItemCancellationDialog().apply {
            // The visit goes in as JSON under the key that onCreate reads back.
            arguments =
                Bundle().apply { putString(KEY_BUNDLE_VISIT, visit.toJson()) }
        }
    }
}
