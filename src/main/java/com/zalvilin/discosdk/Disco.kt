/*
 * Keeps process-wide SDK state in a singleton: the configured ApiService, a main-dispatcher
 * coroutine scope, an initialized flag, one long flow session id for the process and a map of
 * event listeners keyed by placement id. initSdk must succeed before execute; until then, execute
 * fails at once. execute requests recommendations in a coroutine and loads them into the
 * placement's embedded view. It then routes the view's user actions two ways: to placement events
 * for the registered listener, and to event requests sent back to the API. Each failure is
 * reported both to the listener and to onException.
 */
package com.zalvilin.discosdk

import android.app.Application
import android.content.Context
import com.zalvilin.discosdk.api.ApiException
import com.zalvilin.discosdk.api.ApiService
import com.zalvilin.discosdk.api.requests.EventsRequest
import com.zalvilin.discosdk.api.requests.RecommendationsRequest
import com.zalvilin.discosdk.events.UserActionEvent
import com.zalvilin.discosdk.fonts.FontLoader
import com.zalvilin.discosdk.utils.LogLevel
import com.zalvilin.discosdk.utils.Logger
import com.zalvilin.discosdk.utils.RequestPayloadBuilder
import com.zalvilin.discosdk.utils.debugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Entry point of the SDK: initSdk once, then execute a placement; events reports what happens
 * to it.
 */
object Disco {
    private const val API_VERSION = "1"

    /** Turns on the SDK's own debug logging (tag "OfferSDK"). */
    var debugLogsEnabled: Boolean = false

    private val apiService = ApiService()
    /**
     * SupervisorJob stops one failed child coroutine from cancelling the whole scope, so later
     * execute calls and event requests still run. Dispatchers.Main runs the callbacks and view
     * calls on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * This flag is set only after configure succeeds. A failed initSdk therefore leaves every
     * execute failing with INIT_NOT_CALLED.
     */
    private var initialized = false

    /** One long flow session for the process, a new flow session for each execute. */
    private val longFlowSessionId = UuidUtils.randomUuid()

    /**
     * Each placement id holds a single listener, and a later events call for the same id
     * overwrites the earlier one.
     */
    private val eventListeners = mutableMapOf<String, (DiscoEvent) -> Unit>()

    /** Throws DiscoException when the key can't be used to reach the API. */
    fun initSdk(application: Application, apiKey: String) {
        try {
            apiService.configure(apiHost, apiKey, API_VERSION)
        } catch (e: ApiException) {
            // Carries the ApiException's message over, or its toString when the message is null.
            throw DiscoException(DiscoErrorCode.INIT_NOT_CALLED, e.message ?: e.toString())
        }
        FontLoader.setLogger { debugLog(LogLevel.WARNING, it) }
        initialized = true
    }

    /** Registers [onEvent] for the placement [placementId], replacing an earlier one. */
    fun events(placementId: String, onEvent: (DiscoEvent) -> Unit) {
        eventListeners[placementId] = onEvent
    }

    /**
     * Keeps the older parameter names and passes each argument unchanged to the Context-based
     * execute below.
     */
    fun execute(
        application: Application,
        attributes: Map<String, Any>,
        placement: Placement,
        styleOptions: StyleOptions = StyleOptions(),
        onLoaded: () -> Unit = {},
        onUnloaded: () -> Unit = {},
        onExceptionThrown: (DiscoException) -> Unit = {},
        onShowLoadingIndicator: () -> Unit = {},
        onHideLoadingIndicator: () -> Unit = {},
        sandboxModeEnabled: Boolean = false,
    ) = execute(
        context = application,
        dataPairs = attributes,
        placement = placement,
        styleOptions = styleOptions,
        onLoad = onLoaded,
        onUnload = onUnloaded,
        onException = onExceptionThrown,
        onShouldShowLoadingIndicator = onShowLoadingIndicator,
        onShouldHideLoadingIndicator = onHideLoadingIndicator,
        isSandbox = sandboxModeEnabled,
    )

    /**
     * Requests recommendations for [dataPairs] and loads them into the placement's view. Only
     * inline placements have a view to load into; the others fail with PLACEMENT_LOAD_ERROR.
     */
    fun execute(
        context: Context,
        dataPairs: Map<String, Any>,
        placement: Placement,
        styleOptions: StyleOptions = StyleOptions(),
        onLoad: () -> Unit = {},
        onUnload: () -> Unit = {},
        onException: (DiscoException) -> Unit = {},
        onShouldShowLoadingIndicator: () -> Unit = {},
        onShouldHideLoadingIndicator: () -> Unit = {},
        isSandbox: Boolean = false,
    ) {
        // The placement's events go to the listener registered under its layout_id.
        val placementId = (dataPairs["placement_details"] as? Map<*, *>)?.get("layout_id") as? String
        // Reports a failure in two steps: first a PlacementFailure event to the placement's
        // listener, then the caller's onException.
        val fail = { exception: DiscoException ->
            notify(placementId, DiscoEvent.PlacementFailure(exception))
            onException(exception)
        }
        // These two checks run before onShouldShowLoadingIndicator. An early failure therefore
        // never shows or hides the indicator.
        if (!initialized) {
            fail(DiscoException(DiscoErrorCode.INIT_NOT_CALLED, "initSdk must be called before execute"))
            return
        }
        val view = placement.getEmbeddedView()
        if (view == null) {
            fail(DiscoException(DiscoErrorCode.PLACEMENT_LOAD_ERROR, "No view for ${placement.attribute} placement"))
            return
        }
        // A fresh id is made for each execute. It is sent with the payload and with every event
        // request of this execute, next to the process-wide longFlowSessionId.
        val flowSessionId = UuidUtils.randomUuid()
        onShouldShowLoadingIndicator()
        scope.launch {
            // The try covers both payload building and the request, so an ApiException from either
            // step ends this execute as a PLACEMENT_LOAD_ERROR.
            val response = try {
                val (fullAttributes, layoutId) = RequestPayloadBuilder.buildFullAttributes(
                    context = context,
                    attributes = dataPairs,
                    placement = placement,
                    isSandbox = isSandbox,
                    flowSessionId = flowSessionId,
                    longFlowSessionId = longFlowSessionId,
                )
                @Suppress("UNCHECKED_CAST")
                apiService.request(RecommendationsRequest(layoutId, fullAttributes.filterValues { it != null } as Map<String, Any>))
            } catch (e: ApiException) {
                Logger.preSession(apiService).logAPIException(e)
                // The indicator is hidden before the failure is reported, in the same order as on
                // the success path.
                onShouldHideLoadingIndicator()
                fail(DiscoException(DiscoErrorCode.PLACEMENT_LOAD_ERROR, e.message ?: e.toString()))
                return@launch
            }
            onShouldHideLoadingIndicator()
            val logger = Logger.forSession(apiService, response.sessionId)
            // With no recommendation groups, the view is never loaded, no event handler is
            // attached, and onLoad is not called.
            if (response.recommendationGroups.isEmpty()) {
                logger.warn("No recommendations for ${placement.attribute} placement")
                fail(DiscoException(DiscoErrorCode.PLACEMENT_LOAD_ERROR, "No recommendations"))
                return@launch
            }
            // BrandClick becomes PlacementCompleted and ElementClick becomes PlacementInteractive;
            // other actions raise no listener event. Every action, these two included, is then
            // sent to the API.
            view.eventHandler.on { event ->
                when (event) {
                    is UserActionEvent.BrandClick -> notify(placementId, DiscoEvent.PlacementCompleted)
                    is UserActionEvent.ElementClick -> notify(placementId, DiscoEvent.PlacementInteractive)
                    else -> Unit
                }
                // Each event request runs in its own coroutine, so a slow request does not hold up
                // the view's handler. An ApiException is only logged against the response's
                // session.
                scope.launch {
                    try {
                        apiService.request(EventsRequest(event, response.sessionId, flowSessionId, longFlowSessionId))
                    } catch (e: ApiException) {
                        logger.logAPIException(e)
                    }
                }
            }
            // Closing the placement reaches the listener as PlacementClosed. Unloading goes
            // straight to the caller's onUnload instead.
            view.onRemovePlacement = { notify(placementId, DiscoEvent.PlacementClosed) }
            view.onUnload = onUnload
            view.load(response.recommendationGroups, response.footer, styleOptions)
            onLoad()
        }
    }

    /**
     * Keys come from events and are never null. A null placementId, meaning dataPairs has no
     * placement_details layout_id, therefore finds no listener, and the event is dropped.
     */
    private fun notify(placementId: String?, event: DiscoEvent) {
        eventListeners[placementId]?.invoke(event)
    }
}
