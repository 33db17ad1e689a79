package analytics.events

/**
 * Records an event when an action completes successfully.
 *
 * @param key The name of action that succeeded.
 * @param data Properties describing the action that succeeded.
 */
data class ActionSuccessEvent(
        override val key: String,
        val data: Map<String, Any?>
) : AnalyticsEvent {

    /**
     * Success is sent under "action_completed"; key tells the actions apart.
     */
    override val name: String = "action_completed"

    override val properties: Map<String, Any?>
        get() = data

    /**
     * Rebuilt from this event on each read; nothing is cached.
     */
    override val extras: Map<String, Any?>
        get() = EventParams.toEventParams(this)

    override fun toString(): String {
        return "ActionSuccess(key=$key, data=$data)"
    }
}
