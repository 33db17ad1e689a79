package com.galrelor.connect.explore.search

import android.content.Intent

/**
 * Missing extras or a missing key both give false.
 */
internal fun shouldSearchWithLocationOnly(intent: Intent): Boolean {
    return intent.extras?.getBoolean(
        "KEY_BUNDLE_SHOULD_SEARCH_WITH_LOCATION_ONLY",
        false
    ) ?: false
}
