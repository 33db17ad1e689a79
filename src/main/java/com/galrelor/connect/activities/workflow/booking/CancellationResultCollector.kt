/*
 * Reacts to each cancellation result emitted by the view model by switching to the main thread and
 * branching on its type. Every non-null result first hides the loading indicator and ends with
 * clearCancellationResult. A success shows a toast, sets a result code, refreshes shared data and
 * closes the screen. A failure shows a server error toast, and a non-cancellable result opens the
 * call-to-cancel dialog.
 */
package com.galrelor.connect.activities.workflow.booking

import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel.CancellationResult
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.data.StaticInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class CancellationResultCollector(
    private val activity: FullScreenConfirmationScreenActivity,
) : FlowCollector<CancellationResult?> {
    override suspend fun emit(value: CancellationResult?) {
        // Main.immediate skips a redispatch when the collector already runs on the main thread,
        // which toasts, dialogs and finish require.
        withContext(Dispatchers.Main.immediate) {
            when (value) {
                is CancellationResult.Success -> {
                    activity.viewModel.showLoadingIndicator.value = false
                    ToastUtils.show(activity.getString(R.string.cancelled_text))
                    // The fixed result code is set before finish so the calling screen receives
                    // it.
                    activity.setResult(47128)
                    StaticInstance.refreshDataAfterBooking()
                    activity.viewModel.clearCancellationResult()
                    activity.finish()
                }

                is CancellationResult.Failed -> {
                    activity.viewModel.showLoadingIndicator.value = false
                    // The source tag names the activity class and observeCancellationResult, the
                    // extension that starts this collector.
                    ToastUtils.showServerErrorToast(SourceUtils.source(FullScreenConfirmationScreenActivity::class.java, "observeCancellationResult"))
                    activity.viewModel.clearCancellationResult()
                }

                is CancellationResult.NonCancellable -> {
                    activity.viewModel.showLoadingIndicator.value = false
                    activity.showCallToCancelDialog()
                    activity.viewModel.clearCancellationResult()
                }

                null -> Unit
            }
        }
    }
}
