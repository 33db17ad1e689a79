/*
 * Maps a generic analytics Event onto the matching MixpanelEvent case, passing the event's name
 * through as the key and its data unchanged. The View and Interaction cases also get a subtype
 * chosen from the event type.
 */
package com.galrelor.analytics.mixpanel

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType

class MixpanelEventAdapter {
    /**
     * The when is an expression without else, so every EventType value must be listed here to
     * compile; Interaction.Type.Tap is never produced by this mapping.
     */
    fun transform(event: Event): MixpanelEvent = when (event.type) {
        EventType.ScreenViewed -> MixpanelEvent.View(event.name, MixpanelEvent.View.Type.Screen, event.data)
        EventType.ComponentViewed -> MixpanelEvent.View(event.name, MixpanelEvent.View.Type.Component, event.data)
        EventType.Search -> MixpanelEvent.Search(event.name, event.data)
        EventType.Click -> MixpanelEvent.Interaction(event.name, MixpanelEvent.Interaction.Type.Click, event.data)
        EventType.Swipe -> MixpanelEvent.Interaction(event.name, MixpanelEvent.Interaction.Type.Swipe, event.data)
        EventType.ActionStarted -> MixpanelEvent.ActionStart(event.name, event.data)
        EventType.ActionSuccess -> MixpanelEvent.ActionSuccess(event.name, event.data)
        EventType.ActionCancelled -> MixpanelEvent.ActionCancel(event.name, event.data)
        EventType.ActionFailed -> MixpanelEvent.ActionFail(event.name, event.data)
    }
}
