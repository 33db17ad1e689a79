package com.galrelor.connect.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *  Utility class used for preventing/throttling repeated execution of a block of code:
 *  in particular, repeated API calls.
 *
 *  Throttle time [mentioned as throttleTime] = time in ms for which the action will be throttled
 *
 */
class ApiThrottler(private val throttleTime: Long = 500L) {
    private var job: Job? = null

    /**
     * Runs the action only when no earlier run is active; calls made during the action or the
     * following throttleTime delay are dropped, not queued.
     */
    fun throttle(action: suspend () -> Unit) {
        if (job?.isActive != true) {
            job = CoroutineScope(Dispatchers.Default).launch {
                action()
                delay(throttleTime)
                // Clearing the job after the delay lets the next call through.
                job = null
            }
        }
    }
}
