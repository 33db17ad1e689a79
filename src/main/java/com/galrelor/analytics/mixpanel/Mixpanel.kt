package com.galrelor.analytics.mixpanel

import com.galrelor.analytics.AnalyticsService
import com.galrelor.analytics.Config
import com.galrelor.analytics.Event
import com.mixpanel.android.mpmetrics.MixpanelAPI
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/***
 * A simple [AnalyticsService] for Mixpanel that creates events using your own custom set of supported *event types*.
 */
class Mixpanel constructor(
    config: Config,
    superProperties: Map<String, Any>? = null,
    dispatcher: CoroutineContext = Dispatchers.Default,
): AnalyticsService {

    private val log: (message:String) -> Unit = {
        config.logWriter("[ Mixpanel ] $it")
    }

    /***
     * Performs the conversion from consumable [Event]s to [MixpanelEvent]s.
     */
    private val adapter: MixpanelEventAdapter by lazy {
        MixpanelEventAdapter()
    }

    /***
     * [CoroutineExceptionHandler] to log all errors raised on our [scope].
     */
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Failures inside send end here and are only logged, never rethrown to the caller.
            log("Caught exception: ${exception.message}")
        }
    }

    /***
     * Scope responsible for scheduling and dispatching suspending functions.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob() + exceptionHandler)

    /***
     * Serializes the super properties into the JSON representation required by the Mixpanel SDK.
     */
    private val superPropertiesJson: JSONObject =
        JSONObject().also {
            // A null map leaves this as an empty JSON object.
            superProperties?.forEach { (key, value) -> it.put(key, value) }
        }

    /***
     * Enable/Disable automatic (default) events.
     */
    private val trackAutomaticEvents = true

    /***
     * The official Mixpanel SDK
     */
    private val mp by lazy {
        // Lazy, so the SDK is first created by whichever call uses it first, which may be a send
        // running on the dispatcher.
        MixpanelAPI.getInstance(
            config.application.applicationContext,
            config.environment.id,
            superPropertiesJson,
            trackAutomaticEvents).also {
            log("Mixpanel initialized for ${config.environment.name} project.")
        }
    }

    /***
     * Transforms the [event] and submits it to Mixpanel on [scope].
     */
    override fun send(event: Event) {
        // Returns right away while tracking runs on the dispatcher. SupervisorJob keeps one failed
        // send from cancelling the scope, so later sends still run.
        scope.launch {
            adapter.transform(event).also {
                mp.trackMap(it.name, it.asMixPanelProperties())
                log("Submitted ${it.name} event: ${it.asMixPanelProperties()}")
            }
        }
    }

    /**
     * Set the Id that will be associated with all future Mixpanel analytics calls. If no value is provided, the session
     * is reset and the super properties are registered again.
     *
     * @param id the new id to allow tracking of events with
     */
    override fun setUserId(id: String?) = when {
        id.isNullOrBlank() -> {
            mp.reset()
            log("Session was cleared")
            // The reset drops registered super properties, so they are registered again to keep
            // them on events sent after sign-out.
            mp.registerSuperProperties(superPropertiesJson)
        }
        else -> {
            mp.identify(id)
            log("Associated user updated.")
        }
    }

    /**
     * Set an alias to attach to events in the future.
     *
     * @param alias the alias to attach to future events
     */
    override fun setAlias(alias: String?) {
        when {
            // A null or blank alias is ignored rather than passed to the SDK.
            alias.isNullOrBlank() -> {
                // no-op
            }
            else -> {
                mp.alias(alias, mp.distinctId)
                log("Alias $alias attached to id ${mp.distinctId}.")
            }
        }
    }

    /**
     * get distinct Mixpanel UserId
     */
    override fun getMixpanelDistinctUserId(): String = mp.distinctId

    companion object {
        @Volatile
        private var instance: Mixpanel? = null

        /**
         *
         * See [Mixpanel()] documentation.
         */
        internal fun initialize(
            config: Config,
            superProperties: Map<String, Any>? = null,
        ): Mixpanel {
            // Double-checked locking: only the first call creates the instance, and later calls
            // return it unchanged, ignoring their config and superProperties.
            return instance ?: synchronized(this) {
                instance ?: Mixpanel(config, superProperties).also { instance = it }
            }
        }
    }
}
