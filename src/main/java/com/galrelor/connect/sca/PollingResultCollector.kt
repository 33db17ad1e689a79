package com.galrelor.connect.sca

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for polling results.
 *
 * @param activity The SCA authorization activity for handling callbacks
 */
internal class PollingResultCollector(
    private val activity: SCAAuthorizationActivity
) : FlowCollector<PollingResult?> {

    /**
     * Passes a non-null polling result to the activity.
     *
     * @param value The polling result to handle
     */
    override suspend fun emit(value: PollingResult?) {
        // Null emissions are skipped, so the activity is only called with an actual result.
        value?.let { activity.handlePollingResult(it) }
    }
}
