/*
 * Maps each event type to the suffix appended to Braze event names; the when has no else, so a new
 * EventType needs a branch here. Click and Swipe share interacted.
 */
package com.galrelor.connect.utils.analytics.braze

import com.galrelor.analytics.EventType

object EventNameMapper {

    fun getMixpanelEventName(eventType: EventType): String {
        return when (eventType) {
            EventType.ScreenViewed,
            EventType.ComponentViewed -> "viewed"

            EventType.Search -> "searched"

            EventType.Click,
            EventType.Swipe
            -> "interacted"

            EventType.ActionStarted -> "action_started"

            EventType.ActionSuccess -> "action_completed"

            EventType.ActionCancelled -> "action_cancelled"

            EventType.ActionFailed -> "action_failed"
        }
    }
}
