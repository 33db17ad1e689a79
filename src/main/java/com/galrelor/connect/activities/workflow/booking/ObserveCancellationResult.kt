package com.galrelor.connect.activities.workflow.booking

/**
 * Suspends while collecting cancellation results into a CancellationResultCollector bound to this
 * activity.
 */
suspend fun FullScreenConfirmationScreenActivity.observeCancellationResult() {
    viewModel.cancellationResult.collect(CancellationResultCollector(this))
}
