package analytics.events

/**
 * Whether a viewed event is for a whole screen or a component on it.
 */
enum class ViewType(override val value: String) : EventCategory {
    Screen("screen"),
    Component("component")
}
