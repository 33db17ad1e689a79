package analytics.events

/**
 * The kind of an analytics event within its family, sent as the event's "type" property.
 */
interface EventCategory {
    val value: String
}
