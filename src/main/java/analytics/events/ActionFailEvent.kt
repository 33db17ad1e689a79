package analytics.events

/**
 * Records an event when an action ends without completing successfully.
 *
 * @param key The name of the action that failed.
 * @param data Properties describing the action that failed.
 */
data class ActionFailEvent(
        override val key: String,
        val data: Map<String, Any?>
) : AnalyticsEvent {

    /**
     * The same name covers every failed action; key tells the actions apart.
     */
    override val name: String = "action_failed"

    override val properties: Map<String, Any?>
        get() = data

    /**
     * Rebuilt from this event on each read; nothing is cached.
     */
    override val extras: Map<String, Any?>
        get() = EventParams.toEventParams(this)

    override fun toString(): String {
        return "ActionFail(key=$key, data=$data)"
    }
}
