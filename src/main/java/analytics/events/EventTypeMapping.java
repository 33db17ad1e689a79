/*
 * Builds a table, indexed by EventType ordinal, that gives each known constant a case number from
 * 1 to 9 so switches can branch on fixed ints. Ordinals not set here keep the array default of 0,
 * which matches none of those cases.
 */
package analytics.events;

import com.galrelor.analytics.EventType;

public abstract class EventTypeMapping {

    // Ordinal-to-case table used by switches over EventType
    public static final int[] EVENT_TYPE_SWITCH_MAP;

    static {
        // The table is sized from the EventType constants present at runtime, so each ordinal read
        // below falls inside the array.
        int[] mapping = new int[EventType.values().length];
        // Each assignment has its own try block so that a constant missing from the runtime
        // EventType throws NoSuchFieldError and is skipped, while the remaining constants are
        // still mapped.
        try {
            mapping[EventType.ScreenViewed.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[EventType.ComponentViewed.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[EventType.Search.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[EventType.Click.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[EventType.Swipe.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[EventType.ActionStarted.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[EventType.ActionSuccess.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[EventType.ActionCancelled.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[EventType.ActionFailed.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        EVENT_TYPE_SWITCH_MAP = mapping;
    }
}
