/*
 * Hides the loading indicator, then emits the cancellation result through tryEmit, which does not
 * suspend.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

internal suspend fun FullScreenConfirmationScreenViewModel.emitCancellationResult(
    result: FullScreenConfirmationScreenViewModel.CancellationResult
) {
    showLoadingIndicator.value = false
    _cancellationResult.tryEmit(result)
}
