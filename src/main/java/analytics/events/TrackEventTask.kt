/*
 * Runs as a no-argument function: maps its single Event through the tracker's mapper, sends the
 * result's name and extras to analytics, then logs them.
 */
package analytics.events

import com.galrelor.analytics.Event

internal class TrackEventTask(private val tracker: AnalyticsLogger, private val event: Event) : () -> Unit {

    override fun invoke() {
        with(tracker) {
            val analyticsEvent = mapper.fromEvent(event)
            analytics.trackMap(analyticsEvent.name, analyticsEvent.extras)
            logger("Submitted ${analyticsEvent.name} event: ${analyticsEvent.extras}")
        }
    }
}
