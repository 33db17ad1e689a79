/*
 * Runs a block at most once per throttle window, dropping calls that arrive too soon rather than
 * deferring them; the last-run time starts at zero, so the first call runs.
 */
package com.galrelor.connect.utils

class EventThrottler(private var throttleTimeMillis: Long = 1500L) {

    private var lastExecutionTimeMillis: Long = 0

    /**
     * A new window length applies from the next call, still measured from the last accepted run.
     */
    fun setThrottleTime(newThrottleTimeMillis: Long) {
        throttleTimeMillis = newThrottleTimeMillis
    }

    fun executeOrThrottle(codeBlock: () -> Unit) {
        val currentTimeMillis = System.currentTimeMillis()
        // With 1500 ms and a run at t=10000, a call at 11499 is dropped and one at 11500 runs.
        if (currentTimeMillis < lastExecutionTimeMillis + throttleTimeMillis) {
            return
        }
        lastExecutionTimeMillis = currentTimeMillis
        codeBlock.invoke()
    }
}
