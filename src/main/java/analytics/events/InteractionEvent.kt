package analytics.events

/**
 * Captures a user interaction with a component.
 *
 * @param key The name of the component interacted with.
 * @param type The type of user interaction that occurred.
 * @param data Properties describing the values being interacted with by the user.
 */
data class InteractionEvent(
        override val key: String,
        val type: InteractionType,
        val data: Map<String, Any?>
) : AnalyticsEvent {

    /**
     * Clicks and swipes share this name; the interaction type tells them apart.
     */
    override val name: String = "interacted"

    /**
     * Exposes the interaction type as the shared category, readable through AnalyticsEvent alone.
     */
    override val eventType: EventCategory
        get() = type

    override val properties: Map<String, Any?>
        get() = data

    override val extras: Map<String, Any?>
        get() = EventParams.toEventParams(this)

    override fun toString(): String {
        return "Interaction(key=$key, type=$type, data=$data)"
    }
}
