/*
 * Wraps a lazily built Mixpanel client: send launches one TrackEventTask per event on the scope
 * below, while setUserId and setAlias call the client directly on the caller's thread. Every log
 * line gets an "[ Analytics ]" prefix and goes to config.logWriter.
 */
package analytics.events

import com.galrelor.analytics.AnalyticsService
import com.galrelor.analytics.Config
import com.galrelor.analytics.Event
import com.mixpanel.android.mpmetrics.MixpanelAPI
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * The app's [AnalyticsService]: maps each [Event] to an [AnalyticsEvent] and sends it to Mixpanel
 * on its own scope, logging failures instead of throwing them.
 */
class AnalyticsLogger(
    config: Config,
    superProperties: Map<String, Any>? = null,
    dispatcher: CoroutineContext
) : AnalyticsService {

    private val logAction: (String) -> Unit = { config.logWriter("[ Analytics ] $it") }

    internal val logger: (String) -> Unit get() = logAction

    internal val mapper = EventMapper

    /**
     * Built once at construction, empty when superProperties is null, so setUserId can register it
     * again after a reset.
     */
    private val superPropertiesJson: JSONObject = JSONObject().also {
        superProperties?.forEach { (key, value) -> it.put(key, value) }
    }

    /**
     * Created on first use by a task or user call; the init log line prints at that moment.
     */
    internal val analytics: MixpanelAPI by lazy {
        MixpanelAPI.getInstance(
            config.application.applicationContext,
            config.environment.id,
            superPropertiesJson,
            true
        ).also {
            logAction("Analytics initialized for ${config.environment.name} project.")
        }
    }

    /**
     * SupervisorJob keeps one failing task from cancelling the scope and the sends after it.
     */
    private val scope = CoroutineScope(
        dispatcher + SupervisorJob() + LoggingExceptionHandler(CoroutineExceptionHandler.Key, this)
    )

    override fun send(event: Event) {
        scope.launch { TrackEventTask(this@AnalyticsLogger, event).invoke() }
    }

    override fun setUserId(id: String?) {
        // Null, empty or blank ids all mean sign-out; reset also drops super properties, hence
        // re-registering.
        if (id.isNullOrBlank()) {
            analytics.reset()
            analytics.registerSuperProperties(superPropertiesJson)
            logAction("Session was cleared")
        } else {
            analytics.identify(id)
            logAction("Associated user updated.")
        }
    }

    override fun setAlias(alias: String?) {
        // A null or blank alias is ignored.
        if (!alias.isNullOrBlank()) {
            analytics.alias(alias, analytics.distinctId)
            logAction("Alias $alias attached to id ${analytics.distinctId}.")
        }
    }

    override fun getMixpanelDistinctUserId(): String = analytics.distinctId

    companion object {
        /**
         * Volatile makes a write on one thread visible to readers on others.
         */
        @Volatile
        var instance: AnalyticsLogger? = null

        /**
         * Lets Java code reach the private logAction as a static call.
         */
        @JvmStatic
        fun getLogAction(logger: AnalyticsLogger): (String) -> Unit = logger.logAction
    }
}
