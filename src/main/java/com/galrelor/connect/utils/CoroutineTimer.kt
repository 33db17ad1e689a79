package com.galrelor.connect.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 *  Use this timer whenever the work executed inside the timer is not affected
 *  by the time passed up until now.
 *
 *  For instance, to execute a task every 10 seconds, you can do it in 2 different ways:
 *  1. Every time the task completes, add 10 seconds. The actual time the task will
 *  execute will be > 10 seconds always, since each task needs some time to complete.
 *  2. Before executing the task, wait for 10 seconds first. The time inside the task
 *  will vary but as long as it is in a constant time, it should be equal to 10 seconds.
 *  So, you can be sure that the task will trigger in 10 intervals.
 *
 *  The second approach requires a precise timer, for which you can use the `timerExact` below.
 *  But in some cases even the `timerExact` may still trigger some milliseconds earlier
 *  or later than the actual hits, or anything that might be off by some time. Your reliability
 *  might be affected if you strongly rely the perfection of this timer to the interval time.
 *  E.g., if you want to execute a task every 10 seconds and with this timer you're seeing that
 *  10 seconds sometimes ends up as 10.01 or 9.99, it might be too much to rely solely on this timer.
 */
fun CoroutineScope.timer(
    interval: Duration = Duration.ZERO,
    startDelay: Duration = interval,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend () -> Unit,
): Job = launch(context) {
    // With the default zero interval, block runs once after startDelay and the loop below is never
    // entered.
    delay(startDelay)
    block()
    delay(interval)
    // A positive interval loops until the job is cancelled. Each wait starts after block finishes,
    // so time spent in block adds to the period.
    while (interval > Duration.ZERO) {
        block()
        delay(interval)
    }
}

/**
 *  Use this timer whenever the work executed inside the timer is somehow affected
 *  by the time passed up until now.
 *  Note: Use this time with cautious about the reliability of the block.
 *  See the other `timer` above if needed.
 */
fun CoroutineScope.timerExact(
    interval: Duration = Duration.ZERO,
    startDelay: Duration = interval,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend () -> Unit,
): Job = launch(context) {
    // The mark is taken before startDelay, so every tick is scheduled from launch time rather than
    // from when block ends.
    val now = TimeSource.Monotonic.markNow()
    delay(startDelay)
    var count = 0
    block()

    /**
     * The first block() above runs at count = 0, right after startDelay.
     * The count is incremented at the start of the loop, so each delay lasts until
     * the start mark plus startDelay plus interval * count. This way, if block()
     * takes some time to execute, it won't affect the next interval.
     */
    while (true) {
        count++
        val duration = (now + startDelay + interval * count).remaining()
        delay(duration)
        // A zero or negative interval ends the job after the single run of block.
        if (interval <= Duration.ZERO) return@launch
        block()
    }
}

/**
 * Negative once the mark lies in the past.
 */
fun TimeMark.remaining() = -elapsedNow()
