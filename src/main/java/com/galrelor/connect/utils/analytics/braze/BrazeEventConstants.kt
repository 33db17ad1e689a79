package com.galrelor.connect.utils.analytics.braze

/**
 * Constants for Braze analytics events.
 */
object BrazeEventConstants {
    /**
     * Raw name; it gets a type suffix only if it goes through transformToBrazeEvent.
     */
    const val HOME_VIEW_LOADED = "home_view_loaded"
}
