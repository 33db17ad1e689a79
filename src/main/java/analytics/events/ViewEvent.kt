package analytics.events

/**
 * Records an event when a view loads.
 *
 * The [ViewType] parameter distinguishes between screens and components.
 *
 * @param key The name of the view being viewed.
 * @param type The type of the view: a screen or a component.
 * @param data Properties describing the view being loaded.
 *
 * @see ViewType
 */
data class ViewEvent(
        override val key: String,
        val type: ViewType,
        val data: Map<String, Any?>
) : AnalyticsEvent {

    /**
     * Screens and components share this name; only the view type tells them apart.
     */
    override val name: String = "viewed"

    /**
     * Exposes the view type as the shared category, readable through AnalyticsEvent alone.
     */
    override val eventType: EventCategory
        get() = type

    override val properties: Map<String, Any?>
        get() = data

    override val extras: Map<String, Any?>
        get() = EventParams.toEventParams(this)

    override fun toString(): String {
        return "View(key=$key, type=$type, data=$data)"
    }
}
