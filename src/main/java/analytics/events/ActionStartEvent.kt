package analytics.events

/**
 * Records an event when an action is started.
 *
 * @param key The name of action being started.
 * @param data Properties describing the action being started.
 */
data class ActionStartEvent(

        override val key: String,
        val data: Map<String, Any?>
) : AnalyticsEvent {

    /**
     * The same name covers every started action; key tells them apart.
     */
    override val name: String = "action_started"
    override val properties: Map<String, Any?> get() = data
    /**
     * Rebuilt from this event on each read, never cached.
     */
    override val extras: Map<String, Any?> get() = EventParams.toEventParams(this)

    override fun toString(): String {
        return "ActionStart(key=$key, data=$data)"
    }
}
