/*
 * Runs the SDK's internal setup and placement requests. init builds the dependency graph, fills
 * the injected fields and starts the init flow on the application scope. When that job finishes,
 * init reports the result to the global listener and to the caller's callback. execute waits for a
 * pending init, then requests an experience from the layout repository and hands the results to
 * ExecuteCollector. handlePlugins shows each plugin as an overlay, a bottom sheet or an embedded
 * widget. Event listeners stay in a local map until the SDK is initialised and go to
 * applicationStateRepository afterwards, so init must run before execute or listener calls reach
 * the repository.
 */
package com.raltetia.roktsdk

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.net.Uri
import androidx.lifecycle.Lifecycle
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import com.raltetia.common.api.di.RoktDispatcher
import com.raltetia.common.api.di.RoktDispatchers
import com.raltetia.core.Result
import com.raltetia.core.di.DaggerCommonComponent
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.model.layout.ExperienceModel
import com.raltetia.core.model.layout.WrappedPlacementExperienceModel
import com.raltetia.core.model.plugin.PluginModel
import com.raltetia.core.models.ColorMode
import com.raltetia.core.models.InitState
import com.raltetia.core.models.PartnerAppConfig
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.models.RoktSdkConfig
import com.raltetia.core.uicomponent.image.DataUriFetcher
import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.uimodel.toUiModel
import com.raltetia.data.api.RoktDiagnosticRepository
import com.raltetia.data.api.RoktEventRepository
import com.raltetia.data.api.RoktLayoutRepository
import com.raltetia.data.api.RoktTimingsRepository
import com.raltetia.data.impl.repository.di.DaggerDataComponent
import com.raltetia.roktsdk.Rokt.RoktCallback
import com.raltetia.roktsdk.Rokt.RoktEventCallback
import com.raltetia.roktsdk.Rokt.RoktInitCallback
import com.raltetia.roktsdk.Rokt.UnloadReasons
import com.raltetia.roktsdk.RoktEvent.FirstPositiveEngagement
import com.raltetia.roktsdk.RoktEvent.HideLoadingIndicator
import com.raltetia.roktsdk.RoktEvent.InitComplete
import com.raltetia.roktsdk.RoktEvent.OfferEngagement
import com.raltetia.roktsdk.RoktEvent.PlacementClosed
import com.raltetia.roktsdk.RoktEvent.PlacementCompleted
import com.raltetia.roktsdk.RoktEvent.PlacementFailure
import com.raltetia.roktsdk.RoktEvent.PlacementInteractive
import com.raltetia.roktsdk.RoktEvent.PlacementReady
import com.raltetia.roktsdk.RoktEvent.PositiveEngagement
import com.raltetia.roktsdk.RoktEvent.ShowLoadingIndicator
import com.raltetia.roktsdk.RoktLegacy.RoktLegacyCallback
import com.raltetia.roktsdk.di.application.AppProvider
import com.raltetia.roktsdk.di.application.DaggerApplicationComponent
import com.raltetia.roktsdk.ui.bottomsheet.BottomSheetActivity
import com.raltetia.roktsdk.ui.overlay.OverlayActivity
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

/**
 * Key of the global listener that events(isGlobal = true) registers. When init finishes,
 * InitComplete goes to each local listener whose key starts with this value.
 */
private const val DEFAULT_ROKT_INIT_EVENT = "DEFAULT_ROKT_INIT_EVENT"

// Builds the SDK's dependency graph and runs the init and execute requests.
internal class RoktInternalImplementation {
    @Inject
    @RoktDispatcher(RoktDispatchers.IO)
    internal lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Init and execute coroutines are launched on this dispatcher, and the failure callbacks in
     * the execute catch block are switched onto it.
     */
    @Inject
    @RoktDispatcher(RoktDispatchers.MAIN)
    internal lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Holds the application component built by the latest init. Whether it is set is one of the
     * two checks in isInitCalled, and the private setter leaves initializeAppProvider as the only
     * writer.
     */
    lateinit var appProvider: AppProvider
        private set

    @Inject
    internal lateinit var timingsRepository: RoktTimingsRepository

    @Inject
    internal lateinit var deviceConfigurationProvider: DeviceConfigurationProvider

    @Inject
    internal lateinit var roktLayoutRepository: RoktLayoutRepository

    @Inject
    internal lateinit var roktEventRepository: RoktEventRepository

    @Inject
    internal lateinit var applicationStateRepository: ApplicationStateRepository

    @Inject
    internal lateinit var roktDiagnosticRepository: RoktDiagnosticRepository

    /**
     * Its initState decides isSdkInitialised, and its message is sent with the NOT_INITIALIZED
     * diagnostic in execute.
     */
    @Inject
    internal lateinit var roktSdkConfig: RoktSdkConfig

    /**
     * Read only by getApiBaseUrl and getTestEnvironmentHeader when initializeAppProvider builds
     * the data component. A value set after init does not reach the data component that already
     * exists, apart from what setEnvironment forwards to RoktLegacy.
     */
    private var environment: Rokt.Environment? = null

    /**
     * Turned into a string inside PartnerAppConfig at init time. Defaults to Android when
     * setFrameworkType was never called.
     */
    private var frameworkType: Rokt.SdkFrameworkType = Rokt.SdkFrameworkType.Android

    /**
     * Both init jobs and execute coroutines are launched in this scope, and sendTimings uses it as
     * its runCatching receiver.
     */
    @Inject
    internal lateinit var roktCoroutineApplicationScope: CoroutineScope

    @Inject
    internal lateinit var initRequestHandler: InitRequestHandler

    /**
     * Holds the job from the latest init call, which execute joins while the SDK is still
     * uninitialised. A second init replaces this reference without cancelling the earlier job
     * here.
     */
    private var initJob: Job? = null

    /**
     * Local listener store, keyed by view name, timestamped view name or DEFAULT_ROKT_INIT_EVENT.
     * Lookups match by key prefix: the view name "Checkout" matches the keys "Checkout" and
     * "CheckoutPage". The same map object is handed to the application component each time it is
     * built.
     */
    private var eventListeners = mutableMapOf<String, RoktEventListener>()

    /**
     * Stopped and started again on every init; see initializeAppProvider.
     */
    @Inject
    internal lateinit var activityLifeCycleObserver: ActivityLifeCycleObserver

    /**
     * Built the first time it is read, using appProvider.context, so it must not be read before
     * init. Once built it keeps the first context even if init runs again. The registry adds
     * SvgDecoder and DataUriFetcher, and the fetcher is registered for Uri inputs.
     */
    internal val imageLoader: ImageLoader by lazy {
        ImageLoader(appProvider.context).newBuilder()
            .components(
                ComponentRegistry.Builder()
                    .add(SvgDecoder.Factory())
                    .add(DataUriFetcher.Factory(), Uri::class.java)
                    .build(),
            )
            .build()
    }

    /**
     * legacyExecute appends each callback it passes to RoktLegacy to this list, so the list keeps
     * a strong reference to every one of them.
     */
    internal val legacyCallbacks = mutableListOf<RoktLegacyCallback>()

    /**
     * Activity variant of init: it takes the package from activity.application and collects the
     * init flow with ActivityInitCollector. It also records the activity as the current activity,
     * which execute later needs to be alive before it proceeds.
     */
    internal fun init(
        roktTagId: String,
        appVersion: String,
        activity: Activity,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: RoktInitCallback? = null
    ) {
        val application = activity.application
        // The config holds the package name, the app version, the tag id and the framework string,
        // for example "android" or "reactNative".
        val partnerAppConfig = PartnerAppConfig(
            activity.application.packageName,
            appVersion,
            roktTagId,
            frameworkType.getFrameworkTypeString()
        )
        // Must come first, because it injects timingsRepository, roktCoroutineApplicationScope,
        // initRequestHandler and mainDispatcher, which the lines below use.
        initializeAppProvider(application, partnerAppConfig, fontFilePathMap)

        // The start time is recorded before launch, so the matching end time set in the completion
        // handler covers the whole init flow.
        timingsRepository.setInitStartTime()
        // The job is stored so that an execute call arriving while init is still running can join
        // it.
        initJob = roktCoroutineApplicationScope.launch(mainDispatcher) {
            initRequestHandler.init(fontPostScriptNames, fontFilePathMap)
                .collect(
                    ActivityInitCollector(
                        roktTagId,
                        appVersion,
                        activity
                    )
                )
        }
        // The handler runs on normal completion, failure or cancellation, and its throwable is
        // null only on normal completion. So success needs both no throwable and initState
        // INITIALZED: a flow that completes without setting that state still reports false.
        initJob?.invokeOnCompletion {
            timingsRepository.setInitEndTime()
            val success = isSdkInitialised && it == null
            // Only listeners whose keys start with DEFAULT_ROKT_INIT_EVENT receive InitComplete;
            // listeners keyed by view name get nothing here.
            eventListeners
                .filterKeys { key -> key.startsWith(DEFAULT_ROKT_INIT_EVENT) }
                .forEach { (_, roktEventListener) ->
                    roktEventListener.onEvent(InitComplete(success))
                }
            callback?.onInitComplete(success)
        }
        // Kept as a WeakReference so the repository does not keep the activity alive. execute
        // checks get() != null before proceeding.
        applicationStateRepository.currentActivity = WeakReference(activity)
    }

    /**
     * Application variant of init: it collects with ApplicationInitCollector and does not touch
     * currentActivity. Execute therefore proceeds only once
     * applicationStateRepository.currentActivity holds a live activity.
     */
    internal fun init(
        roktTagId: String,
        appVersion: String,
        application: Application,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: RoktInitCallback? = null
    ) {
        val partnerAppConfig = PartnerAppConfig(
            application.packageName,
            appVersion,
            roktTagId,
            frameworkType.getFrameworkTypeString()
        )
        initializeAppProvider(application, partnerAppConfig, fontFilePathMap)

        timingsRepository.setInitStartTime()
        initJob = roktCoroutineApplicationScope.launch(mainDispatcher) {
            initRequestHandler.init(fontPostScriptNames, fontFilePathMap)
                .collect(ApplicationInitCollector(roktTagId, appVersion, application))
        }
        // Same success rule as the Activity variant: no throwable and initState INITIALZED.
        initJob?.invokeOnCompletion {
            timingsRepository.setInitEndTime()
            val success = isSdkInitialised && it == null
            eventListeners
                .filterKeys { key -> key.startsWith(DEFAULT_ROKT_INIT_EVENT) }
                .forEach { (_, roktEventListener) ->
                    roktEventListener.onEvent(InitComplete(success))
                }
            callback?.onInitComplete(success)
        }
    }

    /**
     * Builds three components in order. The common component takes the application and the font
     * map. The data component takes the common one, the partner config, the base URL and the
     * header. The application component takes the common and data components and the local
     * listener map. Each call builds a fresh graph and injects it again, replacing every injected
     * field.
     */
    private fun initializeAppProvider(
        application: Application,
        partnerAppConfig: PartnerAppConfig,
        fontFilePathMap: Map<String, String>
    ) {
        // This single common component is shared by the data and application components built
        // below.
        val commonProvider = DaggerCommonComponent.factory().create(application, fontFilePathMap)
        appProvider = DaggerApplicationComponent.factory().create(
            commonProvider,
            DaggerDataComponent.factory().create(
                commonProvider,
                partnerAppConfig,
                getApiBaseUrl(),
                getTestEnvironmentHeader(),
            ),
            eventListeners,
        ).also {
            // inject(this) must run before the observer block below, since
            // activityLifeCycleObserver is itself one of the injected fields.
            it.inject(this)
        }

        // Stop observing first so the observer is never registered twice on the application
        activityLifeCycleObserver.apply {
            stopObserving(application)
            startObserving(application)
        }
    }

    @JvmOverloads
    @Suppress("LongParameterList")
    fun execute2Step(
        viewName: String,
        attributes: Map<String, String>? = null,
        callback: RoktCallback,
        placeholders: Map<String, WeakReference<Widget>>? = null,
        roktEventCallback: RoktEventCallback,
        fontTypefaces: Map<String, WeakReference<Typeface>>? = null,
        config: RoktConfig? = null
    ) {
        execute(
            viewName = viewName,
            attributes = attributes,
            callback = callback,
            placeholders = placeholders,
            eventCallback = roktEventCallback,
            fontTypefaces = fontTypefaces,
            timeStampedViewName = null,
            config = config
        )
    }

    /**
     * Synchronous failure when init never built the graph. Otherwise a coroutine on mainDispatcher
     * waits for a pending init, checks readiness, stores the execute state, and collects the
     * experience flow into ExecuteCollector. Failures are reported through onUnload,
     * PlacementFailure events to prefix-matched local listeners, and diagnostics.
     */
    @Suppress("LongMethod", "LongParameterList")
    internal fun execute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: RoktCallback? = null,
        placeholders: Map<String, WeakReference<Widget>>? = null,
        eventCallback: RoktEventCallback? = null,
        fontTypefaces: Map<String, WeakReference<Typeface>>? = null,
        timeStampedViewName: String? = null,
        config: RoktConfig? = null,
    ) {
        // onLoad and the not-ready failure go through this weak reference. The catch block,
        // however, calls the strong callback, and ExecuteCollector receives both.
        val weakCallback: WeakReference<RoktCallback>? = callback?.let { WeakReference(it) }

        // isInitCalled only shows that the graph exists, not that init succeeded, which is why
        // readiness is checked again inside the coroutine.
        if (isInitCalled) {
            // Page timings are cleared on every execute, so each request's timings start from this
            // point.
            timingsRepository.resetPageTimings()
            timingsRepository.setSelectionStartTime()
            roktCoroutineApplicationScope.launch(mainDispatcher) {
                // Joins only while init is still running. If init has already ended
                // unsuccessfully, control falls straight through to the failure branch.
                if (!isSdkInitialised && initJob?.isActive == true) {
                    // Wait for a pending init before requesting the experience
                    initJob?.join()
                }
                // Both conditions are required: with a successful init but a collected or unset
                // activity, the call still reports INIT_FAILED.
                if (isSdkInitialised && applicationStateRepository.currentActivity.get() != null) {
                    // The id is the current time in milliseconds as a string. It keys the execute
                    // state bag and is passed on to ExecuteCollector.
                    val executeIdentifier = System.currentTimeMillis().toString()
                    applicationStateRepository.addExecuteStateBag(
                        executeId = executeIdentifier,
                        viewName = viewName,
                        attributes = attributes ?: emptyMap(),
                        callback = weakCallback,
                        placeholders = placeholders,
                        eventCallback = eventCallback,
                    )
                    // Null when config or its colorMode is null; otherwise the public color mode
                    // maps one to one onto the core ColorMode.
                    val partnerAppConfigMode = config?.let {
                        config.colorMode?.run {
                            PartnerAppConfigMode(
                                colorMode = when (this) {
                                    RoktConfig.ColorMode.LIGHT -> ColorMode.LIGHT
                                    RoktConfig.ColorMode.DARK -> ColorMode.DARK
                                    RoktConfig.ColorMode.SYSTEM -> ColorMode.SYSTEM
                                }
                            )
                        }
                    }
                    // Converted only when a cache config was given; otherwise null is passed to
                    // the repository and kept in partnerDataInfo.
                    val partnerCacheConfig = config?.cacheConfig?.run { toPartnerCacheConfig() }
                    // catch handles exceptions from the repository flow and from onStart. onStart
                    // runs before the upstream starts emitting.
                    roktLayoutRepository.getExperience(
                        viewName,
                        attributes,
                        partnerCacheConfig,
                        deviceConfigurationProvider.getColorMode(partnerAppConfigMode?.colorMode),
                    ).catch {
                        // The callbacks run inside withContext(mainDispatcher), while the
                        // diagnostic post below runs after that block.
                        withContext(mainDispatcher) {
                            sendTimings()
                            callback?.onUnload(UnloadReasons.UNKNOWN)
                            eventListeners
                                .filterKeys { key -> key.startsWith(viewName) }
                                .forEach { (_, roktEventListener) ->
                                    roktEventListener.onEvent(PlacementFailure())
                                }
                        }
                        // The exception's toString() is sent as the call stack of the EXECUTE
                        // diagnostic.
                        roktDiagnosticRepository.postDiagnostics(
                            DiagnosticErrorTypeModel.EXECUTE,
                            it.toString(),
                        )
                    }.onStart {
                        // Because onStart runs before the request emits, the request start time,
                        // onLoad and ShowLoadingIndicator always come before any result or error.
                        timingsRepository.setExperiencesRequestStartTime()
                        weakCallback?.get()?.onLoad()
                        eventListeners
                            .filterKeys { key -> key.startsWith(viewName) }
                            .forEach { (_, roktEventListener) ->
                                roktEventListener.onEvent(ShowLoadingIndicator)
                            }
                    }.collect(
                        ExecuteCollector(
                            this@RoktInternalImplementation,
                            executeId = executeIdentifier,
                            applicationScope = this,
                            fontTypefaces = fontTypefaces,
                            placeholders = placeholders,
                            eventCallback = eventCallback,
                            viewName = viewName,
                            attributes = attributes,
                            weakCallback = weakCallback,
                            callback = callback,
                            partnerCacheConfig = partnerCacheConfig,
                            timeStampedViewName = timeStampedViewName,
                            partnerAppConfigMode = partnerAppConfigMode
                        ),
                    )
                } else {
                    // Not-ready path: closes the selection timing and notifies the caller with
                    // INIT_FAILED, then posts an INFO diagnostic carrying the current initState
                    // message.
                    timingsRepository.setSelectionEndTime()
                    // sendTimings is launched as a child coroutine, so the callbacks below run
                    // without waiting for the timings post.
                    launch { sendTimings() }
                    weakCallback?.get()?.onUnload(UnloadReasons.INIT_FAILED)
                    // Only the local map is searched here. Listeners already moved into
                    // applicationStateRepository are not looked up on this path.
                    eventListeners
                        .filterKeys { key -> key.startsWith(viewName) }
                        .forEach { (_, roktEventListener) ->
                            roktEventListener.onEvent(PlacementFailure())
                        }
                    roktDiagnosticRepository.postDiagnostics(
                        DiagnosticErrorTypeModel.NOT_INITIALIZED,
                        roktSdkConfig.initState.message,
                        SeverityModel.INFO
                    )
                }
            }
        } else {
            // Here the graph was never built, so there is no coroutine, no timing and no
            // diagnostic. The failure is reported on the caller's thread.
            weakCallback?.get()?.onUnload(UnloadReasons.INIT_FAILED)
            eventListeners
                .filterKeys { key -> key.startsWith(viewName) }
                .forEach { (_, roktEventListener) ->
                    roktEventListener.onEvent(PlacementFailure())
                }
        }
    }

    /**
     * For each plugin: posts SignalLoadStart, maps the outer layout to a UI model and picks a
     * display route from its type. Overlay and bottom sheet need a live current activity; anything
     * else needs a live widget under the plugin's targetElementSelector. Failures are reported per
     * plugin, and the response is cached when at least one plugin was shown.
     */
    @Suppress("LongParameterList")
    internal suspend fun handlePlugins(
        viewName: String?,
        plugins: List<PluginModel>,
        sessionId: String?,
        executeId: String?,
        partnerDataInfo: PartnerDataInfo,
        placeholders: Map<String, WeakReference<Widget>>?,
        callback: WeakReference<RoktCallback>? = null
    ) {
        // An empty list reports NO_WIDGET and a failure, and the method then carries on. The loop
        // does nothing and shouldCache stays false, so nothing is cached.
        if (plugins.isEmpty()) {
            sendTimings()
            callback?.get()?.onUnload(UnloadReasons.NO_WIDGET)
            // Listeners are fetched from applicationStateRepository for viewName, not taken from
            // the local map.
            applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                roktEventListener.onEvent(
                    PlacementFailure()
                )
            }
        }
        // One shown plugin is enough to cache the whole response. With three plugins where the
        // overlay shows and two lack placeholders, two failures are reported and the response is
        // still cached.
        var shouldCache = false
        plugins.forEach { plugin ->
            roktEventRepository.postEvent(
                EventTypeModel.SignalLoadStart,
                sessionId,
                plugin.instanceGuid,
                plugin.token
            )
            val uiModel = plugin.outerLayoutSchema.layout.toUiModel()

            when {
                uiModel is OverlayUiModel -> {
                    // The activity is read separately for each plugin, so a collected activity
                    // fails only the plugins handled after that point.
                    val currentActivity = applicationStateRepository.currentActivity.get()
                    if (currentActivity != null) {
                        OverlayActivity.startActivity(
                            currentActivity,
                            partnerDataInfo,
                            plugin.id,
                            executeId,
                        )
                        shouldCache = true
                    } else {
                        handlePluginFailure(
                            callback = callback,
                            viewName = viewName,
                            plugin = plugin,
                            sessionId = sessionId,
                            callStack = "No current activity to display Overlay",
                            unloadReasons = UnloadReasons.UNKNOWN
                        )
                    }
                }

                uiModel is BottomSheetUiModel -> {
                    val currentActivity = applicationStateRepository.currentActivity.get()
                    if (currentActivity != null) {
                        BottomSheetActivity.startActivity(
                            currentActivity,
                            partnerDataInfo,
                            plugin.id,
                            executeId
                        )
                        shouldCache = true
                    } else {
                        handlePluginFailure(
                            callback = callback,
                            viewName = viewName,
                            plugin = plugin,
                            sessionId = sessionId,
                            callStack = "No current activity to display Bottomsheet",
                            unloadReasons = UnloadReasons.UNKNOWN
                        )
                    }
                }

                else -> {
                    // Null when the key is missing, when placeholders is null, or when the widget
                    // has been garbage collected; each of these cases goes to the failure branch.
                    val widget = placeholders?.get(plugin.targetElementSelector)?.get()
                    if (widget != null) {
                        widget.addView(
                            false,
                            partnerDataInfo.viewName,
                            partnerDataInfo.attributes,
                            plugin.id,
                            executeId,
                            partnerDataInfo.timeStampedViewName,
                            partnerDataInfo.partnerAppConfigMode,
                            partnerDataInfo.partnerCacheConfig
                        )
                        shouldCache = true
                    } else {
                        handlePluginFailure(
                            callback = callback,
                            viewName = viewName,
                            plugin = plugin,
                            sessionId = sessionId,
                            callStack = "No matching embedded placeholder",
                            unloadReasons = UnloadReasons.UNKNOWN_PLACEHOLDER
                        )
                    }
                }
            }
        }
        if (shouldCache) {
            // The cache entry is keyed by viewName, partnerDataInfo.attributes and the cache
            // config, matching the inputs of the request.
            roktLayoutRepository.cacheExperienceResponse(
                viewName,
                partnerDataInfo.attributes,
                partnerDataInfo.partnerCacheConfig
            )
        }
    }

    // Failures while posting timings are ignored
    internal suspend fun sendTimings() {
        // runCatching wraps postTimings in a Result that is then discarded, so errors from
        // postTimings do not reach the caller.
        roktCoroutineApplicationScope.runCatching {
            timingsRepository.postTimings()
        }
    }

    /**
     * Reports one failed plugin: sends timings, calls onUnload with the given reason, emits
     * PlacementFailure with the plugin id and posts an EXECUTE diagnostic tagged with the session.
     * Two failing plugins in one response therefore produce two onUnload calls.
     */
    private suspend fun handlePluginFailure(
        callback: WeakReference<RoktCallback>?,
        viewName: String?,
        plugin: PluginModel,
        sessionId: String?,
        callStack: String?,
        unloadReasons: UnloadReasons
    ) {
        sendTimings()
        callback?.get()?.onUnload(unloadReasons)
        applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
            roktEventListener.onEvent(PlacementFailure(plugin.id))
        }
        roktDiagnosticRepository.postDiagnostics(
            errorType = DiagnosticErrorTypeModel.EXECUTE,
            callStack = callStack,
            sessionId = sessionId
        )
    }

    /**
     * Each live widget gets addView(true), and its widget property is stored under the same key;
     * cleared references are skipped. Two entries with one cleared give a one-entry map, and none
     * live gives null instead of an empty map.
     */
    internal fun transformWidgets(
        placeholders: Map<String, WeakReference<Widget>>?
    ): Map<String, WeakReference<WidgetLegacy>>? {
        val map = mutableMapOf<String, WeakReference<WidgetLegacy>>()
        placeholders?.forEach { (identifier, widgetReference) ->
            widgetReference.get()?.let {
                it.addView(true)
                map[identifier] = WeakReference(it.widget)
            }
        }
        return map.ifEmpty { null }
    }

    internal fun legacyExecute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: RoktCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>?,
        experienceModel: Result<WrappedPlacementExperienceModel>
    ) {
        // The caller's callback is converted when one is given; otherwise a default that forwards
        // events to listeners is used. Either way it is added to legacyCallbacks before
        // RoktLegacy.execute is called.
        RoktLegacy.execute(
            viewName,
            attributes,
            callback?.let {
                convertToLegacyCallback(callback, viewName).apply {
                    legacyCallbacks.add(this)
                }
            } ?: getDefaultLegacyCallback(viewName).apply {
                legacyCallbacks.add(this)
            },
            placeholders,
            experienceModel,
        )
    }

    /**
     * onLoad and onUnload do nothing. Every other callback maps to the matching RoktEvent and
     * fetches the listeners for viewName when the event fires, so listeners registered after the
     * call still receive it.
     */
    private fun getDefaultLegacyCallback(viewName: String): RoktLegacyCallback {
        return object : RoktLegacyCallback {
            override fun onLoad() {
                // empty callback
            }

            override fun onUnload(reason: RoktLegacy.UnloadReasons) {
                // empty callback
            }

            override fun onShouldShowLoadingIndicator() {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(ShowLoadingIndicator)
                }
            }

            override fun onShouldHideLoadingIndicator() {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(HideLoadingIndicator)
                }
            }

            override fun onPositiveEngagement(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(PositiveEngagement(id))
                }
            }

            /**
             * The handler is turned into fulfillment attributes by
             * fulfillmentAttributesFromHandler before being wrapped in the event.
             */
            override fun onFirstPositiveEngagement(id: String, roktEventHandler: RoktLegacy.RoktLegacyEventHandler) {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(FirstPositiveEngagement(id, fulfillmentAttributesFromHandler(roktEventHandler)))
                }
            }

            override fun onPlacementInteractive(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(PlacementInteractive(id))
                }
            }

            override fun onPlacementReady(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(PlacementReady(id))
                }
            }

            override fun onOfferEngagement(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(OfferEngagement(id))
                }
            }

            override fun onPlacementCompleted(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(PlacementCompleted(id))
                }
            }

            override fun onPlacementClosed(id: String) {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(PlacementClosed(id))
                }
            }

            /**
             * The id may be null and is passed into PlacementFailure unchanged.
             */
            override fun onPlacementFailure(id: String?) {
                applicationStateRepository.getAllEventListener(viewName).forEach { roktEventListener ->
                    roktEventListener.onEvent(PlacementFailure(id))
                }
            }
        }
    }

    /**
     * Calls RoktLegacy on mainDispatcher. Unlike legacyExecute, a missing callback is passed as
     * null rather than replaced by a default, and nothing is added to legacyCallbacks.
     */
    internal suspend fun legacyExecute2Step(
        viewName: String,
        attributes: Map<String, String>?,
        callback: RoktCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>?,
        roktEventCallback: RoktEventCallback?,
        experienceModel: Result<WrappedPlacementExperienceModel>
    ) {
        withContext(mainDispatcher) {
            RoktLegacy.execute2Step(
                viewName,
                attributes,
                callback?.let { convertToLegacyCallback(it, viewName) },
                placeholders,
                roktEventCallback?.let { ConvertedLegacyEventCallback(it) },
                experienceModel,
            )
        }
    }

    internal fun setEnvironment(environment: Rokt.Environment) {
        // The stored value affects requests only at the next init, through getApiBaseUrl and
        // getTestEnvironmentHeader. The legacy side is updated at once.
        this.environment = environment

        RoktLegacy.setEnvironment(
            when (environment) {
                is Rokt.Environment.Custom -> RoktLegacy.Environment.Custom(environment.url)
                Rokt.Environment.Prod -> RoktLegacy.Environment.Prod
                Rokt.Environment.ProdDemo -> RoktLegacy.Environment.ProdDemo
                Rokt.Environment.Stage -> RoktLegacy.Environment.Stage
                Rokt.Environment.Test -> RoktLegacy.Environment.Test
                // TestDcui has no legacy counterpart and is passed to RoktLegacy as Test.
                Rokt.Environment.TestDcui -> RoktLegacy.Environment.Test
            },
        )
    }

    internal fun getEnvironment(): Rokt.Environment? = environment

    internal fun close() {
        // Delegates entirely to the repository; this class holds no overlay state of its own.
        applicationStateRepository.closeOverlays()
    }

    /**
     * Stores the type for the next init's PartnerAppConfig and passes the matching type on to
     * RoktLegacy, mapping each of the four values one to one.
     */
    fun setFrameworkType(frameworkType: Rokt.SdkFrameworkType) {
        this.frameworkType = frameworkType

        RoktLegacy.setFrameworkType(
            when (frameworkType) {
                Rokt.SdkFrameworkType.Android -> RoktLegacy.SdkFrameworkType.Android
                Rokt.SdkFrameworkType.Flutter -> RoktLegacy.SdkFrameworkType.Flutter
                Rokt.SdkFrameworkType.ReactNative -> RoktLegacy.SdkFrameworkType.ReactNative
                Rokt.SdkFrameworkType.Cordova -> RoktLegacy.SdkFrameworkType.Cordova
            },
        )
    }

    /**
     * The converted callback gets this implementation and the view name along with the wrapped
     * callback.
     */
    internal fun convertToLegacyCallback(callback: RoktCallback, viewName: String): RoktLegacyCallback =
        ConvertedLegacyCallback(callback, this, viewName)

    /**
     * Chosen from the environment stored when the data component is built; an environment that was
     * never set is treated the same as Prod.
     */
    private fun getApiBaseUrl() = when (environment) {
        is Rokt.Environment.Custom -> (environment as Rokt.Environment.Custom).url
        Rokt.Environment.Prod, null -> "https://mobile-api.adserver.example"
        Rokt.Environment.ProdDemo -> "https://mobile-api-demo.adserver.example"
        Rokt.Environment.Stage -> "https://mobile-api.stage.adserver.example"
        Rokt.Environment.Test, Rokt.Environment.TestDcui -> ""
    }

    /**
     * Gives "placements" for any set environment other than TestDcui, and "layouts" for TestDcui
     * or when no environment is set. Prod gives "placements", while null and TestDcui give
     * "layouts".
     */
    private fun getTestEnvironmentHeader() =
        if (environment?.takeUnless { it == Rokt.Environment.TestDcui } != null) "placements" else "layouts"

    internal fun updateEventEndTimestamp(executeId: String) {
        // Does nothing when no state bag exists for executeId.
        applicationStateRepository.getExecuteStateBag(executeId)?.setEventEndTimeStamp(System.currentTimeMillis())
    }

    internal val isSdkInitialised: Boolean
        get() {
            // && evaluates isInitCalled first, so roktSdkConfig is never read before injection has
            // filled it.
            return isInitCalled && roktSdkConfig.initState == InitState.INITIALZED
        }

    internal val isInitCalled: Boolean
        get() {
            // isInitialized checks on the lateinit properties let this answer false before init
            // instead of throwing.
            return this::appProvider.isInitialized && this::roktSdkConfig.isInitialized
        }

    /**
     * The result becomes the framework field of PartnerAppConfig at init.
     */
    private fun Rokt.SdkFrameworkType.getFrameworkTypeString(): String = when (this) {
        Rokt.SdkFrameworkType.Android -> "android"
        Rokt.SdkFrameworkType.Cordova -> "cordova"
        Rokt.SdkFrameworkType.Flutter -> "flutter"
        Rokt.SdkFrameworkType.ReactNative -> "reactNative"
    }

    // Listeners registered before init completes are kept locally and handed to the component on init
    internal fun registerRoktEventListener(
        roktEventListener: RoktEventListener,
        timeStampedViewName: String,
        lifecycle: Lifecycle? = null
    ) {
        // After init, the listener goes to the repository, and any lifecycle is stored in
        // tempLifecycleMap under the same key. Before init, the lifecycle is dropped and a
        // listener with an existing key replaces the old one.
        if (isSdkInitialised) {
            applicationStateRepository.addEventListener(timeStampedViewName, roktEventListener)
            lifecycle?.let {
                applicationStateRepository.tempLifecycleMap[timeStampedViewName] = it
            }
        } else {
            eventListeners[timeStampedViewName] = roktEventListener
        }
    }

    /**
     * Removal from the local map runs in every case, so listeners registered before init are
     * dropped too.
     */
    internal fun unregisterRoktEventListener(timeStampedViewName: String) {
        if (isSdkInitialised) {
            applicationStateRepository.removeEventListeners(timeStampedViewName)
        }
        eventListeners.remove(timeStampedViewName)
    }

    // Used to find out if the execute was successful
    internal fun isExecuteSuccess(executeId: String): Boolean {
        // A state bag exists only after execute reached addExecuteStateBag, so ids of executes
        // that never got past the readiness check return false.
        return isSdkInitialised && applicationStateRepository.getExecuteStateBag(executeId) != null
    }

    /**
     * Records the end of the experiences request and of the selection, together with the
     * session attributes of the received experience.
     */
    internal fun captureEventTimeStamps(experienceModel: ExperienceModel?) {
        // A null experience model still closes both timings and sets all three session attributes
        // to null.
        timingsRepository.setExperiencesRequestEndTime()
        timingsRepository.setSelectionEndTime()
        timingsRepository.setSessionAttributes(
            sessionId = experienceModel?.sessionId,
            pageId = experienceModel?.pageId,
            pageInstanceGuid = experienceModel?.placementContext?.pageInstanceGuid
        )
    }

    /**
     * Creates a flow of [RoktEvent]s for the given view name, or for global events when [isGlobal] is set.
     */
    internal fun events(
        viewName: String = "",
        isGlobal: Boolean = false
    ): Flow<RoktEvent> = callbackFlow {
        // Events are pushed with trySend, which does not suspend: when the channel buffer is full,
        // trySend fails and that event is not delivered.
        val roktEventListener = RoktEventListener {
            trySend(it)
        }

        if (isGlobal) {
            // Only one global listener is held at a time: a second global collector replaces the
            // first under the fixed key.
            eventListeners[DEFAULT_ROKT_INIT_EVENT] = roktEventListener
        } else {
            // The destination is chosen when collection starts. A listener placed in the local map
            // before init stays there after init completes.
            if (isSdkInitialised) {
                applicationStateRepository.addEventListener(viewName, roktEventListener)
            } else {
                eventListeners[viewName] = roktEventListener
            }
        }
        // awaitClose keeps the flow open until the collector cancels. isSdkInitialised is checked
        // again at that moment, so removal targets the store that applies then, and the local map
        // is cleared either way.
        awaitClose {
            if (isGlobal) {
                eventListeners.remove(DEFAULT_ROKT_INIT_EVENT)
            } else {
                if (isSdkInitialised) {
                    applicationStateRepository.removeEventListeners(viewName)
                }
                eventListeners.remove(viewName)
            }
        }
    }
}
