/*
 * Builds the parameter map sent for an analytics event: it starts from the event's properties and
 * adds a "key" entry and a "type" entry only when the event has them. Kotlin's MapsKt.plus returns
 * a new map, so the event's own property map is left as it was.
 */
package analytics.events;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class EventParams {

    @SuppressWarnings("unchecked")
    public static Map<String, Object> toEventParams(AnalyticsEvent event) {
        Map properties;
        properties = event.getProperties();
        String key = event.getKey();
        Map withParam;
        if (key != null) {
            withParam = MapsKt.plus(properties, TuplesKt.to("key", key));
            if (withParam != null) {
                properties = withParam;
            }
        }
        // A pair added by plus replaces an existing entry with the same name. For example,
        // properties {a=1} with key "k" become {a=1, key=k}, and then the type's getValue() result
        // is added under "type".
        EventCategory eventTypeValue = event.getEventType();
        if (eventTypeValue != null) {
            withParam = MapsKt.plus(properties, TuplesKt.to("type", eventTypeValue.getValue()));
            if (withParam != null) {
                properties = withParam;
            }
        }
        return (Map<String, Object>) properties;
    }
}
