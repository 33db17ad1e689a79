/*
 * Lists the nine event kinds: five interactions and four action outcomes.
 */
package com.galrelor.analytics

enum class EventType {
    ScreenViewed,
    ComponentViewed,
    Search,
    Click,
    Swipe,

    ActionStarted,
    ActionSuccess,
    ActionCancelled,
    ActionFailed,
}
