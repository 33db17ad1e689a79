package analytics.events

/**
 * The gesture of an interaction event.
 */
enum class InteractionType(override val value: String) : EventCategory {
    Click("clicked"),
    Swipe("swiped")
}
