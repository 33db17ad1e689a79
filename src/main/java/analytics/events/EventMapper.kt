/*
 * Converts an incoming Event into the matching AnalyticsEvent by switching on its type, passing
 * the event's name and data through unchanged; the chosen class sets the event name and, for views
 * and interactions, a subtype.
 */
package analytics.events

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType

object EventMapper {

    /**
     * Returns a new analytics event based on the type of event given.
     */
    fun fromEvent(event: Event): AnalyticsEvent {
        // As a when expression with no else branch, it must cover every EventType, so a newly
        // added type will not compile until it is mapped here.
        return when (event.type) {

            // View
            EventType.ScreenViewed -> ViewEvent(event.name, ViewType.Screen, event.data)
            EventType.ComponentViewed -> ViewEvent(event.name, ViewType.Component, event.data)

            // Search
            EventType.Search -> SearchEvent(event.name, event.data)

            // Interactions
            EventType.Click -> InteractionEvent(event.name, InteractionType.Click, event.data)
            EventType.Swipe -> InteractionEvent(event.name, InteractionType.Swipe, event.data)

            // Actions
            EventType.ActionStarted -> ActionStartEvent(event.name, event.data)
            EventType.ActionSuccess -> ActionSuccessEvent(event.name, event.data)
            EventType.ActionCancelled -> ActionCancelEvent(event.name, event.data)
            EventType.ActionFailed -> ActionFailEvent(event.name, event.data)
        }
    }
}
