package analytics.events;

import java.util.Map;

/**
 * EventParams treats a null key or event type as absent.
 */
public interface AnalyticsEvent {

    Map getExtras();

    EventCategory getEventType();

    Map getProperties();

    String getKey();

    String getName();
}
