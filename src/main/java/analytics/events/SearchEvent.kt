package analytics.events

/**
 * Captures the search of one or more resources.
 *
 * @param key The category on which search is performed; may be null.
 * @param data Properties describing the search query being sent.
 */
data class SearchEvent(
        override val key: String?,
        val data: Map<String, Any?>
) : AnalyticsEvent {

    /**
     * Unlike the other events, key may be null here; the name stays fixed.
     */
    override val name: String = "searched"

    override val properties: Map<String, Any?>
        get() = data

    /**
     * Rebuilt from this event on each read; nothing is cached.
     */
    override val extras: Map<String, Any?>
        get() = EventParams.toEventParams(this)

    override fun toString(): String {
        return "Search(key=$key, data=$data)"
    }
}
