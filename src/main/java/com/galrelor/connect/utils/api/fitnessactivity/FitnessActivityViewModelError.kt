/*
 * Models each failure state of a fitness-activity screen as an exception. Each case carries the
 * tracker name, the last sync time and string resources for a title, a body and an optional
 * button. Every subclass fixes its own resources, so callers pass only tracker and sync data.
 * Because the base class is sealed, a `when` over its cases can be exhaustive.
 */
package com.galrelor.connect.utils.api.fitnessactivity

import androidx.annotation.StringRes
import com.galrelor.connect.R
import java.util.Calendar

/**
 * Extends RuntimeException so a case can be thrown along a failure path; buttonRes stays null for
 * cases that offer no action.
 */
sealed class FitnessActivityViewModelError(
    val connectedTracker: String,
    val lastSync: Calendar?,
    @StringRes val titleRes: Int,
    @StringRes val bodyRes: Int,
    @StringRes val buttonRes: Int? = null,
) : RuntimeException() {
    /**
     * lastSync is always null here, and the title and the button use the same string resource.
     */
    class TrackerNotConnectedError(
        connectedTracker: String,
    ) : FitnessActivityViewModelError(
        connectedTracker = connectedTracker,
        lastSync = null,
        titleRes = R.string.link_fitbit_button_text,
        bodyRes = R.string.fitbit_social_message_text,
        buttonRes = R.string.link_fitbit_button_text
    )

    class TrackerDisconnectedError(connectedTracker: String, lastSync: Calendar?) : FitnessActivityViewModelError(
        connectedTracker = connectedTracker,
        lastSync = lastSync,
        titleRes = R.string.fitbit_badge_title_reconnect,
        bodyRes = R.string.fitbit_badge_message_reconnect,
        buttonRes = R.string.action_reconnect
    )

    /**
     * No buttonRes is passed, so it is null; this case shares its title with
     * SummaryDataHasNoDataError but has a different body.
     */
    class DataTemporarilyUnavailableError(connectedTracker: String, lastSync: Calendar?) : FitnessActivityViewModelError(
        connectedTracker = connectedTracker,
        lastSync = lastSync,
        titleRes = R.string.fitbit_badge_title_no_data_available,
        bodyRes = R.string.fitbit_badge_data_error_message
    )

    class SummaryDataHasNoDataError(connectedTracker: String, lastSync: Calendar?) : FitnessActivityViewModelError(
        connectedTracker = connectedTracker,
        lastSync = lastSync,
        titleRes = R.string.fitbit_badge_title_no_data_available,
        bodyRes = R.string.fitbit_badge_message_no_data_available
    )

    /**
     * The unnamed last argument is in the fifth position, so it sets buttonRes.
     */
    class NoSynchronizedTrackersError(connectedTracker: String, lastSync: Calendar?) : FitnessActivityViewModelError(
        connectedTracker = connectedTracker,
        lastSync = lastSync,
        titleRes = R.string.fitbit_data_empty_need_sync_title,
        bodyRes = R.string.fitbit_data_empty_need_sync_message,
        R.string.action_open_fitbit
    )

    /**
     * lastSync is fixed to null and no button is set.
     */
    class BeforeTrackerDataStartError(connectedTracker: String) : FitnessActivityViewModelError(
        connectedTracker = connectedTracker,
        lastSync = null,
        titleRes = R.string.fitbit_badge_title_no_data_available,
        bodyRes = R.string.fitbit_before_account_creation
    )
}
