package com.galrelor.connect.deals

/**
 * Runs once last-minute offers have arrived: the deals page counts as loaded, so its load
 * measurement is stopped.
 */
internal suspend fun loadLmoDataState(fragment: DealsFragment) {
    fragment.dealsPageLoadTracker.stop()
}
