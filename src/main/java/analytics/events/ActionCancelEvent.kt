package analytics.events

/**
 * Records an event when an action is cancelled.
 *
 * @param key The name of the action being cancelled.
 * @param data Properties describing the action being cancelled.
 */
data class ActionCancelEvent(
        override val key: String,
        val data: Map<String, Any?>
) : AnalyticsEvent {

    /**
     * The same name covers every cancelled action; key tells the actions apart.
     */
    override val name: String = "action_cancelled"

    override val properties: Map<String, Any?>
        get() = data

    /**
     * Rebuilt from this event on each read; nothing is cached.
     */
    override val extras: Map<String, Any?>
        get() = EventParams.toEventParams(this)

    override fun toString(): String {
        return "ActionCancel(key=$key, data=$data)"
    }
}
