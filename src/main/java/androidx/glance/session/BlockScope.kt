/*
 * Runs a block under a timeout that can be moved. startTimer stores an absolute deadline in
 * timeSource milliseconds. It then launches a job in timerScope that waits for that deadline and
 * cancels timerScope with a TimeoutCancellationException. addTime shifts the shared deadline, and
 * the waiting job reads it again after each delay.
 */
package androidx.glance.session

import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implementation of [TimerScope] used by [withTimer]. The deadline is kept in milliseconds of
 * [timeSource].
 */
private class BlockScope(
    scope: CoroutineScope,
    private val timeSource: TimeSource,
    private val timerScope: CoroutineScope,
    private val block: suspend TimerScope.() -> Any?,
    private val timerJob: AtomicReference<Job?>
) : TimerScope, CoroutineScope by scope {
    /**
     * Stays null until startTimer runs; while null, timeLeft reports infinite and addTime keeps it
     * null.
     */
    private val deadline = AtomicReference<Long?>(null)

    override val timeLeft: Duration
        get() = deadline.get()?.let { (it - timeSource.markNow()).toDuration(DurationUnit.MILLISECONDS) }
            ?: Duration.INFINITE

    override fun addTime(time: Duration) {
        deadline.update { it?.plus(time.inWholeMilliseconds) }
    }

    override fun startTimer(initialTimeout: Duration) {
        // Durations under one millisecond truncate to zero here, so they also time out at once.
        if (initialTimeout.inWholeMilliseconds <= 0) {
            timerScope.cancel(TimeoutCancellationException("Timed out immediately", block.hashCode()))
            return
        }
        // Only shortens a running timer: with 500 ms left, startTimer(1 s) changes nothing, while
        // startTimer(200 ms) sets a new deadline.
        if (timeLeft < initialTimeout) return
        deadline.set(timeSource.markNow() + initialTimeout.inWholeMilliseconds)
        // Stores the new timer job and cancels the one it replaced, so at most one waiting job
        // remains.
        timerJob.getAndSet(timerScope.launch {
            // The deadline may be extended while waiting, so re-check after every delay.
            while (deadline.get()!! > timeSource.markNow()) {
                delay(timeLeft)
            }
            timerScope.cancel(TimeoutCancellationException("Timed out of executing block.", block.hashCode()))
        })?.cancel()
    }
}
