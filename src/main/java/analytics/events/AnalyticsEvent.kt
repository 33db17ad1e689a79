/*
 * Describes an analytics event by its name, key, properties, extras and optional category.
 */
package analytics.events

interface AnalyticsEvent {

    val extras: Map<String, Any?>

    /**
     * Defaults to null, so an event with no category need not override it.
     */
    val eventType: EventCategory?
        get() = null

    val properties: Map<String, Any?>

    val key: String?

    val name: String
}
