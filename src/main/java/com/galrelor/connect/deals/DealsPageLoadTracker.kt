package com.galrelor.connect.deals

import com.galrelor.connect.common.repository.PerformanceName
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Tracker that wraps the logic of Start/Stop deals page load performance measure.
 * It's capable of handling multiple start/stop invocations and guarantees invocation order
 * so that, e.g. stop is never invoked before the first start.
 */
class DealsPageLoadTracker(
    private val performanceTracker: DealsPerformanceTracker,
    private val isDynamicPricingEnhancementsEnabled: () -> Boolean
) {
    /**
     * Serializes start and stop, so concurrent callers always see a consistent state.
     */
    private val mutex = Mutex()
    private var state: State = State.Idle

    suspend fun start() = mutex.withLock {
        when (state) {
            State.Idle -> {
                performanceTracker.startTracking(PerformanceName.DEALS_PAGE_LOAD)
                state = State.Started
            }
            // A repeated start is ignored, so the measurement keeps its first start time.
            State.Started -> Unit
        }
    }

    suspend fun stop() = mutex.withLock {
        when (state) {
            State.Started -> {
                performanceTracker.stopTracking(
                    PerformanceName.DEALS_PAGE_LOAD,
                    if (isDynamicPricingEnhancementsEnabled()) {
                        DEALS_PAGE_LOAD_NEW
                    } else {
                        DEALS_PAGE_LOAD_LEGACY
                    }
                )
                // Going back to Idle lets a later start begin a new measurement.
                state = State.Idle
            }
            // A stop with no start before it is ignored, so stopTracking never runs first.
            State.Idle -> Unit
        }
    }

    private sealed class State {
        object Idle : State()
        object Started : State()
    }

    companion object {
        const val DEALS_PAGE_LOAD_NEW = "deals_page_load_improvements"
        const val DEALS_PAGE_LOAD_LEGACY = "deals_page_load_legacy"
    }
}
