/*
 * Drives one placement's screen. It turns BaseContract events into view states, one-shot effects
 * such as opening a URL or closing the layout, tracking events for the event repository, and
 * diagnostics. handleEvents is the single entry point, and most of its branches read plugin,
 * layoutModel and uiModel, so the layout-loading path must assign those lateinit fields before
 * offer, impression or dismissal events arrive. currentOffer, the sent-once flags and the
 * custom-state maps live in the SavedStateHandle, and each emitted view state is also written to
 * the layout repository's view-state cache. Partner code hears of most milestones twice: through
 * the execute's RoktCallback and through every RoktEventListener registered for the view name.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.saveable
import com.raltetia.common.api.FontFamilyStore
import com.raltetia.common.api.ResumeLifecycleHandler
import com.raltetia.common.api.RoktLifeCycleObserver
import com.raltetia.core.di.ViewModelAssistedFactory
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.model.event.EventNameValueModel
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.model.layout.ExperienceModel
import com.raltetia.core.model.placement.toEventType
import com.raltetia.core.model.plugin.PluginModel
import com.raltetia.core.models.InitState
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.models.PluginViewState
import com.raltetia.core.models.RoktSdkConfig
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.ui.BaseViewModel
import com.raltetia.core.ui.BoundingBoxWarningType
import com.raltetia.core.ui.LinkTarget
import com.raltetia.core.uimodel.ActionUiModel
import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.core.uimodel.BreakPointUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.uimodel.ResponseOptionUiModel
import com.raltetia.core.uimodel.UiModel
import com.raltetia.core.uimodel.getViewableItems
import com.raltetia.core.uimodel.toSignalTypeModel
import com.raltetia.core.utilities.Utils
import com.raltetia.data.api.RoktDiagnosticRepository
import com.raltetia.data.api.RoktEventRepository
import com.raltetia.data.api.RoktLayoutRepository
import com.raltetia.data.api.RoktSignalTimeOnSiteRepository
import com.raltetia.data.api.RoktTimingsRepository
import com.raltetia.roktsdk.ApplicationStateRepository
import com.raltetia.roktsdk.DeviceConfigurationProvider
import com.raltetia.roktsdk.ExecuteLifeCycleObserver
import com.raltetia.roktsdk.FulfillmentAttributes
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent
import com.raltetia.roktsdk.RoktEventListener
import com.raltetia.roktsdk.RoktSdkContract
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements LayoutCloseHandler so a partner-triggered close can reach it, and
 * ResumeLifecycleHandler so navigation can continue after an opened URL returns control to the
 * app. Only the SavedStateHandle is assisted; everything else is injected.
 */
@Suppress("TooManyFunctions", "TooManyMethods", "TooManyArguments", "LongParameterList")
internal class RoktViewModel @AssistedInject constructor(
    internal val roktLayoutRepository: RoktLayoutRepository,
    private val eventRepository: RoktEventRepository,
    private val roktSignalTimeOnSiteRepository: RoktSignalTimeOnSiteRepository,
    private val roktDiagnosticRepository: RoktDiagnosticRepository,
    private val timingsRepository: RoktTimingsRepository,
    private val roktSdkConfig: RoktSdkConfig,
    private val deviceConfigurationProvider: DeviceConfigurationProvider,
    val applicationStateRepository: ApplicationStateRepository,
    val partnerInfo: PartnerDataInfo,
    val pluginId: String,
    val fontFamilyStore: FontFamilyStore,
    private val roktEventCallback: Rokt.RoktEventCallback? = null,
    private val lifeCycleObserver: RoktLifeCycleObserver,
    private val executeLifeCycleObserver: ExecuteLifeCycleObserver,
    @Assisted private val savedStateHandle: SavedStateHandle,
) : BaseViewModel<BaseContract.Event, RoktSdkContract.SdkViewState, RoktSdkContract.Effect>(),
    LayoutCloseHandler,
    ResumeLifecycleHandler {

    init {
        // Runs once at construction, before any event is handled.
        executeLifeCycleObserver.observe()
    }

    /**
     * The lateinit properties below throw UninitializedPropertyAccessException if read before
     * assignment. Members that can run before a layout loads, such as handleError, sendAttributes
     * and sendUnload, check isInitialized first.
     */
    internal lateinit var breakpoint: Map<BreakPointUiModel, Int>
    internal lateinit var layoutModel: ExperienceModel.LayoutExperienceModel
    internal lateinit var plugin: PluginModel
    internal lateinit var pluginViewState: PluginViewState
    internal lateinit var uiModel: UiModel
    /**
     * Index into plugin.slots of the offer on screen. It lives in the SavedStateHandle, so a
     * recreated ViewModel resumes at the same offer. During closing it can reach
     * plugin.slots.size.
     */
    internal var currentOffer: Int by savedStateHandle.saveable { mutableStateOf(0) }

    /**
     * Ensures RoktCallback.onLoad fires only once, even across recreation.
     */
    private var isLoadEventSent: Boolean by savedStateHandle.saveable { mutableStateOf(false) }

    /**
     * Ensures placement timings are posted at most once per saved state.
     */
    private var isTimingsEventSent: Boolean by savedStateHandle.saveable { mutableStateOf(false) }

    /**
     * Ensures FirstPositiveEngagement is reported only for the first positive response.
     */
    private var didSendFirstPositiveEvent: Boolean by savedStateHandle.saveable { mutableStateOf(false) }

    /**
     * Recomputed on every access, so listeners registered after construction are still notified.
     */
    internal val roktEventListeners: List<RoktEventListener>
        get() = applicationStateRepository.getAllEventListener(partnerInfo.viewName)
    /**
     * Lets callback receivers send attributes back; they go through sendAttributes.
     */
    private val roktEventHandler = Rokt.RoktEventHandler(::sendAttributes)
    /**
     * Viewable-item counts used with a breakpoint index to decide how many offers a navigation
     * step moves. The default is a single step.
     */
    internal var viewableItems: List<Int> = listOf(NEXT_OFFER)
    /**
     * Holds whatever the user last opened: a URL String from handleUrlSelection or a
     * ResponseOptionUiModel from a response button. Only the ResponseOptionUiModel case drives
     * time-on-site tracking and offer advancement.
     */
    private var currentSession: AtomicReference<Any?> = AtomicReference()
    /**
     * Keeps sendUnload from firing its callback and cleanup a second time.
     */
    private var isUnloadSent: AtomicBoolean = AtomicBoolean(false)
    /**
     * Layout-wide custom states keyed by name. Each emitted ComponentState carries this map, and
     * each cache write takes a copy of it.
     */
    internal val customStateMap: MutableMap<String, Int> by savedStateHandle.saveable {
        mutableStateOf(mutableMapOf<String, Int>())
    }
    /**
     * Custom states per offer, keyed by the offer index as a string. For example, offer 2 is
     * stored under "2".
     */
    internal val offerCustomStateMap: MutableMap<String, Map<String, Int>> by savedStateHandle.saveable {
        mutableStateOf(mutableMapOf<String, Map<String, Int>>())
    }
    /**
     * Set from LoadLayoutExperience or LoadSavedLayout and read on every emitted view state.
     */
    internal val isDarkModeEnabled = AtomicBoolean(false)

    /**
     * Guarded by didSendFirstPositiveEvent. The first call notifies the legacy callback and every
     * listener, and later calls do nothing.
     */
    private val onPositiveEventHandler: () -> Unit = {
        if (!didSendFirstPositiveEvent) {
            roktEventCallback?.onEvent(Rokt.RoktEventType.FirstPositiveEngagement, roktEventHandler)
            roktEventListeners.forEach {
                it.onEvent(
                    RoktEvent.FirstPositiveEngagement(
                        pluginId,
                        object : FulfillmentAttributes {
                            // Attributes the partner returns through the event are routed to the
                            // ViewModel's own sendAttributes.
                            override fun sendAttributes(attributes: Map<String, String>) {
                                this@RoktViewModel.sendAttributes(attributes)
                            }
                        }
                    )
                )
            }
            // Set only after all receivers are notified. Because it is saved state, a recreated
            // ViewModel will not repeat the event.
            didSendFirstPositiveEvent = true
        }
    }

    /**
     * Restores a placement from cache. It first reads the cached PluginViewState for this view,
     * attributes, cache config and pluginId. Then it requests the saved placement and hands the
     * result to loadSavedExperience.
     */
    private fun getSavedPlacement() {
        safeLaunch {
            pluginViewState = roktLayoutRepository.getCachedViewState(
                partnerInfo.viewName,
                partnerInfo.attributes,
                partnerInfo.partnerCacheConfig,
                pluginId
            )
            call(
                request = roktLayoutRepository.getSavedPlacement(),
                onSuccess = { loadSavedExperience(it) },
            )
        }
    }

    /**
     * Single dispatcher for UI events. Branches that post tracking events read layoutModel and
     * plugin, so they assume a layout is already loaded. Event types not listed fall through to
     * the empty else.
     */
    override suspend fun handleEvents(event: BaseContract.Event) {
        when (event) {
            is BaseContract.Event.NextOfferLoaded -> {
                // The UI reports which offer it now shows. Navigation branches emit a state for a
                // target index but leave currentOffer alone, so this is where currentOffer catches
                // up.
                currentOffer = event.offerId
                sendNextOfferLoadedImpression(event.offerId, event.viewableItems)
            }

            is BaseContract.Event.NextOfferProgressed -> {
                currentOffer = event.offerId
                // Unlike NextOfferLoaded, this branch also re-emits the view state for the new
                // index before sending impressions.
                emitCurrentViewState(currentOffer)
                sendNextOfferLoadedImpression(event.offerId, event.viewableItems)
            }

            is BaseContract.Event.UrlSelection -> handleUrlSelection(event)
            is BaseContract.Event.LoadLayoutExperience -> {
                isDarkModeEnabled.set(event.isDarkModeEnabled)
                loadLayoutExperience(event.currentLocation)
            }

            is BaseContract.Event.CloseSelection -> {
                // Dismissal is posted first, and it also caches the view state as dismissed. Then
                // listeners learn the placement closed, and finally the UI is told to close.
                sendDismissEvent(CLOSE_BUTTON)
                roktEventListeners.forEach {
                    it.onEvent(RoktEvent.PlacementClosed(pluginId))
                }
                setEffect { RoktSdkContract.Effect.CloseLayout }
            }

            is BaseContract.Event.DismissSelection -> {
                sendDismissEvent(DISMISSED)
                roktEventListeners.forEach {
                    it.onEvent(RoktEvent.PlacementClosed(pluginId))
                }
                setEffect { RoktSdkContract.Effect.CloseLayout }
            }

            is BaseContract.Event.NoMoreOffers -> {
                sendDismissEvent(NO_MORE_OFFERS_TO_SHOW)
                // Moves one past the last offer before emitting. With 3 slots and currentOffer 2,
                // the emitted index is 3, which has no slot, so the creative copy is empty.
                currentOffer = currentOffer + 1
                emitCurrentViewState(currentOffer)
                setEffect { RoktSdkContract.Effect.CloseLayout }
            }

            is BaseContract.Event.FirstOfferLoaded -> {
                sendFirstOfferLoadedImpression(event.viewableItems)
            }

            is BaseContract.Event.FirstUserInteraction -> {
                sendFirstUserInteraction()
            }

            is BaseContract.Event.LayoutLoaded -> {
                // onLoad goes to the callback only once per saved state, but the closable
                // registration below runs on every LayoutLoaded.
                if (!isLoadEventSent) {
                    getEventsCallback()?.onLoad()
                    isLoadEventSent = true
                }
                // Only overlay and bottom-sheet layouts are registered as closable. sendUnload
                // removes the same kinds.
                if (uiModel is BottomSheetUiModel || uiModel is OverlayUiModel) {
                    applicationStateRepository
                        .addClosableReference(this)
                }
            }

            is BaseContract.Event.UiException -> {
                // View errors become WARNING diagnostics tied to the layout's session.
                val data = Utils.toDiagnosticsString(event.throwable)
                roktDiagnosticRepository
                    .postDiagnostics(
                        DiagnosticErrorTypeModel.VIEW,
                        data,
                        SeverityModel.WARNING,
                        layoutModel.sessionId
                    )
            }
            is BaseContract.Event.LoadSavedLayout -> {
                isDarkModeEnabled.set(event.isDarkModeEnabled)
                getSavedPlacement()
            }
            is BaseContract.Event.CaptureAttributes -> {
                sendAttributes(event.attributes)
            }
            is BaseContract.Event.ResponseButtonSelected -> {
                handleResponseSelection(event)
            }
            is BaseContract.Event.CustomTabClosed -> {
                (currentSession.get() as? ResponseOptionUiModel)?.let {
                    roktSignalTimeOnSiteRepository.recordTimeOnSiteEndTime(
                        it.instanceGuid,
                        false
                    )
                }
                // Clears the session so a later tab close or URL callback does not act on this
                // item again.
                currentSession.set(null)
                if (event.moveToNextOffer) {
                    setEvent(
                        BaseContract.Event.NavigateToNextOffers(
                            null,
                            currentOffer,
                        )
                    )
                }
            }
            is BaseContract.Event.UrlOpenedSuccessfully -> {
                // Advancement after a successful open happens only for response options that asked
                // to move on. The resume handler is registered so resume() continues navigation
                // when the app comes back to the foreground.
                if ((currentSession.get() as? ResponseOptionUiModel) != null) {
                    if (event.moveToNextOffer) {
                        // Advances currentOffer now, before the user returns. Example: with 4
                        // slots and currentOffer 1, currentOffer becomes 2, and resume later emits
                        // offer 2.
                        incrementOfferIfRequired(1)
                        lifeCycleObserver.registerResumeHandler(this)
                    }
                }
            }
            is BaseContract.Event.UrlError -> {
                // URL failures are posted as ERROR diagnostics before any navigation.
                val data = Utils.toDiagnosticsString(event.throwable)
                roktDiagnosticRepository.postDiagnostics(
                    DiagnosticErrorTypeModel.URL,
                    data,
                    SeverityModel.ERROR,
                    layoutModel.sessionId
                )
                if (event.moveToNextOffer) {
                    // The event chooses whether the failed offer counts as consumed. If it does,
                    // currentOffer moves by one first, and the navigation event then targets the
                    // updated index.
                    if (event.incrementOffer)
                        incrementOfferIfRequired(1)
                    setEvent(
                        BaseContract.Event.NavigateToNextOffers(
                            null,
                            currentOffer
                        )
                    )
                }
            }
            is BaseContract.Event.NavigateToNextOffers -> {
                val breakpointIndex = event.breakpointIndex
                // Step size: 0 when the event carries an offerId, because the target is
                // currentOffer itself. With a breakpoint index, the step comes from
                // getViewableItems. Otherwise it is one offer.
                val offers = if (event.offerId != null) {
                    0
                } else if (breakpointIndex != null) {
                    getViewableItems(breakpointIndex, viewableItems)
                } else {
                    NEXT_OFFER
                }

                // Stays on this placement while the target index exists. Example: 4 slots,
                // currentOffer 2, step 1 gives 3 < 4, so index 3 is emitted. With currentOffer 3,
                // 3 + 1 is not below 4, so the placement closes only if closeOnComplete is set;
                // otherwise nothing happens.
                if (currentOffer + offers < plugin.slots.size && currentOffer >= 0) {
                    emitCurrentViewState(currentOffer + offers)
                } else if (plugin.outerLayoutSchema.closeOnComplete) {
                    // The dismissal reason depends on layout kind: floating layouts report running
                    // out of offers, and embedded ones report collapsing.
                    if (uiModel is OverlayUiModel || uiModel is BottomSheetUiModel) {
                        sendDismissEvent(NO_MORE_OFFERS_TO_SHOW)
                    } else {
                        sendDismissEvent(COLLAPSED)
                    }
                    roktEventListeners.forEach {
                        it.onEvent(RoktEvent.PlacementCompleted(pluginId))
                    }
                    // Completion also sends the unload callback and drops any closable
                    // registration before the UI closes.
                    sendUnload()
                    setEffect { RoktSdkContract.Effect.CloseLayout }
                }
            }
            is BaseContract.Event.NavigateToPreviousOffers -> {
                // Backward navigation is ignored at the first offer. Example: currentOffer 3 with
                // a breakpoint step of 2 emits index 1.
                if (currentOffer > 0) {
                    val breakpointIndex = event.breakpointIndex
                    val offers = if (breakpointIndex != null) {
                        getViewableItems(breakpointIndex, viewableItems)
                    } else {
                        NEXT_OFFER
                    }
                    emitCurrentViewState(currentOffer - offers)
                }
            }

            is BaseContract.Event.PlacementInteractive -> {
                roktEventListeners.forEach {
                    it.onEvent(RoktEvent.PlacementInteractive(pluginId))
                }
            }

            is BaseContract.Event.BoundingBoxWarning -> reportBoundingBoxWarning(event.type)

            is BaseContract.Event.SetCustomState -> handleCustomStateChange(event)

            is BaseContract.Event.OfferCustomStateUpdated -> {
                // Replaces this offer's custom-state map whole, then caches the view state at
                // currentOffer without emitting a new UI state.
                offerCustomStateMap[event.offerIndex.toString()] = event.customStates
                cacheViewState()
            }

            is BaseContract.Event.PlacementReady -> {
                roktEventListeners.forEach {
                    it.onEvent(RoktEvent.PlacementReady(pluginId))
                }
            }
            else -> {
                // Left blank intentionally
            }
        }
    }

    /**
     * Runs the base handling first. The diagnostic is then posted inside safeLaunchWithCatch, and
     * the session id is null when the error came before a layout was assigned.
     */
    override fun handleError(exception: Throwable) {
        super.handleError(exception)
        safeLaunchWithCatch {
            val data = Utils.toDiagnosticsString(exception)
            roktDiagnosticRepository.postDiagnostics(
                DiagnosticErrorTypeModel.ERROR,
                data,
                SeverityModel.ERROR,
                if (::layoutModel.isInitialized) layoutModel.sessionId else null
            )
        }
    }

    /**
     * Partner-initiated close from the closable-reference path. It posts a PARTNER_TRIGGERED
     * dismissal, which also caches the state as dismissed, then closes the UI.
     */
    override fun closeLayout() {
        safeLaunch {
            sendDismissEvent(PARTNER_TRIGGERED)
            setEffect { RoktSdkContract.Effect.CloseLayout }
        }
    }

    /**
     * Called after an opened URL returns. currentOffer may already have been advanced in
     * UrlOpenedSuccessfully, and this navigation event carries currentOffer itself.
     */
    override fun resume() {
        setEvent(BaseContract.Event.NavigateToNextOffers(null, currentOffer))
    }

    /**
     * A plain link stores the URL String as the session and never moves to the next offer. The
     * false argument passes that choice to the effect.
     */
    private fun handleUrlSelection(event: BaseContract.Event.UrlSelection) {
        currentSession.set(event.url)
        when (event.linkTarget) {
            LinkTarget.External -> setEffect { RoktSdkContract.Effect.OpenUrlExternal(event.url, false) }
            LinkTarget.Internal -> setEffect { RoktSdkContract.Effect.OpenUrlInternal(event.url, false) }
            LinkTarget.Passthrough -> throw NotImplementedError()
        }
    }

    private suspend fun loadLayoutExperience(currentLocation: String) {
        // Without a successful SDK init, no request is made. The partner receives hide-loading, an
        // INIT_FAILED unload and a failure event instead.
        if (roktSdkConfig.initState != InitState.INITIALZED) {
            handleResponseFailure(Rokt.UnloadReasons.INIT_FAILED)
            return
        }
        // The loading indicator is requested through both notification paths before the network
        // request starts.
        getEventsCallback()?.onShouldShowLoadingIndicator()
        roktEventListeners.forEach {
            it.onEvent(RoktEvent.ShowLoadingIndicator)
        }
        safeLaunch {
            val appConfigMode: PartnerAppConfigMode? = partnerInfo.partnerAppConfigMode
            // The colour mode comes from the device configuration provider, given the partner's
            // configured mode or null when none is set. onStart and onSuccess are passed to call,
            // and onSuccess receives the loaded experience along with the caller's location.
            call(
                request = roktLayoutRepository.getExperience(
                    viewName = partnerInfo.viewName,
                    attributes = partnerInfo.attributes,
                    partnerCacheConfig = partnerInfo.partnerCacheConfig,
                    colorMode = deviceConfigurationProvider
                        .getColorMode(appConfigMode?.colorMode)
                ),
                onStart = { loadLayoutExperienceStarted() },
                onSuccess = {
                    loadExperience(it, currentLocation)
                },
            )
        }
    }

    /**
     * Shared failure path that undoes the loading indicator and reports the unload reason to both
     * the callback and the listeners.
     */
    internal fun handleResponseFailure(unloadReasons: Rokt.UnloadReasons) {
        getEventsCallback()?.onShouldHideLoadingIndicator()
        getEventsCallback()?.onUnload(unloadReasons)
        roktEventListeners.forEach {
            it.onEvent(RoktEvent.HideLoadingIndicator)
        }
        roktEventListeners.forEach {
            it.onEvent(RoktEvent.PlacementFailure())
        }
    }

    /**
     * Advances unless that would run past the last slot on a placement that does not close on
     * completion. Example: 3 slots, currentOffer 2, increment 1: hasNextOffer is false, so
     * currentOffer becomes 3 only when closeOnComplete is true, which later triggers the close
     * branch.
     */
    private fun incrementOfferIfRequired(increment: Int) {
        val isClosable = plugin.outerLayoutSchema.closeOnComplete
        val hasNextOffer = currentOffer + increment < plugin.slots.size
        if (isClosable || hasNextOffer) {
            currentOffer = currentOffer + increment
        }
    }

    /**
     * Only ResponseOptionUiModel responses are handled; any other response is ignored.
     */
    private suspend fun handleResponseSelection(event: BaseContract.Event.ResponseButtonSelected) {
        val response = event.response
        if (response is ResponseOptionUiModel) {
            // Every response option counts as engagement. Positive ones also fire the one-time
            // first-positive event and a PositiveEngagement event.
            roktEventListeners.forEach {
                it.onEvent(RoktEvent.OfferEngagement(pluginId))
            }
            if (response.isPositive) {
                onPositiveEventHandler()
                roktEventListeners.forEach {
                    it.onEvent(RoktEvent.PositiveEngagement(pluginId))
                }
            }
            // URL actions need a non-empty URL. Otherwise a Url action falls through, posts
            // nothing and does not navigate.
            if (response.action == ActionUiModel.Url && !response.url.isNullOrEmpty()) {
                // Storing the response, not just its URL, lets CustomTabClosed and
                // UrlOpenedSuccessfully recognise it as a trackable session.
                currentSession.set(response)
                when (event.linkTarget) {
                    LinkTarget.External -> setEffect {
                        RoktSdkContract.Effect.OpenUrlExternal(response.url.orEmpty(), event.moveToNextOffer)
                    }
                    LinkTarget.Internal -> setEffect {
                        // For in-app links, the offer is advanced inside the effect builder. For
                        // external links, advancement waits for UrlOpenedSuccessfully.
                        incrementOfferIfRequired(1)
                        RoktSdkContract.Effect.OpenUrlInternal(response.url.orEmpty(), event.moveToNextOffer)
                    }
                    LinkTarget.Passthrough -> throw NotImplementedError()
                }

                // Time on site starts when the link is requested and ends in the CustomTabClosed
                // branch. isExternal records which opener is used.
                roktSignalTimeOnSiteRepository.recordTimeOnSiteStartTime(
                    sessionId = layoutModel.sessionId,
                    instanceGuid = response.instanceGuid,
                    token = response.token,
                    pageInstanceGuid = layoutModel.placementContext.pageInstanceGuid,
                    isExternal = event.linkTarget == LinkTarget.External
                )
                // The response's signal type is converted to an event type so the tracked event
                // matches the kind of response.
                eventRepository.postEvent(
                    eventType = response.signalType.toSignalTypeModel().toEventType(),
                    sessionId = layoutModel.sessionId,
                    instanceGuid = response.instanceGuid,
                    token = response.token,
                )
            } else if (response.action == ActionUiModel.CaptureOnly) {
                // Capture-only responses post the same signal but open nothing. They may advance
                // one offer directly through NavigateToNextOffers.
                eventRepository.postEvent(
                    eventType = response.signalType.toSignalTypeModel().toEventType(),
                    sessionId = layoutModel.sessionId,
                    instanceGuid = response.instanceGuid,
                    token = response.token,
                )
                if (event.moveToNextOffer) {
                    setEvent(BaseContract.Event.NavigateToNextOffers(null))
                }
            }
        }
    }

    /**
     * Overwrites or adds one custom state. emitCurrentViewState then both redraws and caches with
     * the updated map.
     */
    private fun handleCustomStateChange(
        event: BaseContract.Event.SetCustomState,
    ) {
        customStateMap[event.key] = event.value
        // Override with current customStateMap
        emitCurrentViewState()
    }

    private suspend fun sendFirstOfferLoadedImpression(viewableItems: Int) {
        // Timings are posted only once and only for a freshly fetched layout, never one served
        // from cache. isTimingsEventSent is set before the asynchronous post finishes.
        if (!isTimingsEventSent && !layoutModel.fromCache) {
            timingsRepository.setPlacementInteractiveTime()
            timingsRepository.setPluginAttributes(plugin.id, plugin.name)
            safeLaunchWithCatch {
                timingsRepository.postTimings()
            }
            isTimingsEventSent = true
        }
        sendPlacementImpression()
        // Each visible slot gets two impressions: one for the slot and one for its creative. The
        // count is capped by the slot count, so 3 viewable items with 2 slots posts for indices 0
        // and 1. A missing creative id or token is sent as an empty string.
        for (i in 0 until viewableItems.coerceAtMost(plugin.slots.size)) {
            eventRepository.postEvent(
                eventType = EventTypeModel.SignalImpression,
                sessionId = layoutModel.sessionId,

                instanceGuid = plugin.slots[i].instanceGuid,
                token = plugin.slots[i].token,
            )
            eventRepository.postEvent(
                eventType = EventTypeModel.SignalImpression,
                sessionId = layoutModel.sessionId,

                instanceGuid = plugin.slots[i].offer?.creative?.instanceGuid.orEmpty(),
                token = plugin.slots[i].offer?.creative?.token.orEmpty(),
            )
        }
        // Load-complete is posted last, after the placement and slot impressions.
        eventRepository.postEvent(
            eventType = EventTypeModel.SignalLoadComplete,
            sessionId = layoutModel.sessionId,
            instanceGuid = plugin.instanceGuid,
            token = plugin.token,
        )
    }

    /**
     * Posts slot and creative impressions for viewableItems consecutive slots starting at offerId.
     * Example: offerId 2 with 2 viewable items covers slots 2 and 3.
     */
    private suspend fun sendNextOfferLoadedImpression(offerId: Int, viewableItems: Int = NEXT_OFFER) {
        for (i in offerId until offerId + viewableItems) {
            eventRepository.postEvent(
                eventType = EventTypeModel.SignalImpression,
                sessionId = layoutModel.sessionId,

                instanceGuid = plugin.slots[i].instanceGuid,
                token = plugin.slots[i].token,
            )
            eventRepository.postEvent(
                eventType = EventTypeModel.SignalImpression,
                sessionId = layoutModel.sessionId,

                instanceGuid = plugin.slots[i].offer?.creative?.instanceGuid.orEmpty(),
                token = plugin.slots[i].offer?.creative?.token.orEmpty(),
            )
        }
    }

    private suspend fun sendPlacementImpression() {
        // Both timestamps come from the execute state bag for this execute id. Each falls back to
        // the current time when the bag or its value is missing.
        val loadStartTimeStamp =
            applicationStateRepository.getExecuteStateBag(partnerInfo.executeId)
                ?.eventStartTimestamp?.let { Date(it) }
                ?: Date()

        val loadEndTimeStamp =
            applicationStateRepository.getExecuteStateBag(partnerInfo.executeId)
                ?.eventEndTimeStamp?.let { Date(it) }
                ?: Date()

        // Both times are formatted with Utils.roktDateFormat and sent with the render engine name
        // as plugin event data on the placement impression.
        val pageSignalLoadStart = Utils.roktDateFormat.format(loadStartTimeStamp)
        val pageSignalRenderEngine = LAYOUTS_RENDER_ENGINE
        val pageSignalLoadComplete = Utils.roktDateFormat.format(loadEndTimeStamp)

        eventRepository.postEvent(
            eventType = EventTypeModel.SignalImpression,
            sessionId = layoutModel.sessionId,
            instanceGuid = plugin.instanceGuid,
            token = plugin.token,
            pluginEventData = listOf(
                EventNameValueModel(
                    eventName = KEY_PAGE_SIGNAL_LOAD_START,
                    eventValue = pageSignalLoadStart
                ),
                EventNameValueModel(
                    eventName = KEY_PAGE_RENDER_ENGINE,
                    eventValue = pageSignalRenderEngine
                ),
                EventNameValueModel(
                    eventName = KEY_PAGE_SIGNAL_LOAD_COMPLETE,
                    eventValue = pageSignalLoadComplete
                )
            )
        )
    }

    /**
     * The first interaction is tracked as activation of the whole plugin, not a slot.
     */
    private suspend fun sendFirstUserInteraction() {
        eventRepository.postEvent(
            eventType = EventTypeModel.SignalActivation,
            sessionId = layoutModel.sessionId,
            instanceGuid = plugin.instanceGuid,
            token = plugin.token,
        )
    }

    /**
     * Every dismissal reason goes through here. Besides the dismissal event, it caches the view
     * state at currentOffer with pluginDismissed set.
     */
    private suspend fun sendDismissEvent(dismissReason: String) {
        eventRepository.postEvent(
            eventType = EventTypeModel.SignalDismissal,
            sessionId = layoutModel.sessionId,
            instanceGuid = plugin.instanceGuid,
            token = plugin.token,
            pluginEventData = listOf(
                EventNameValueModel(KEY_INITIATOR, dismissReason)
            )
        )
        // Override with current customStateMap
        cacheViewState(currentOffer, true)
    }

    /**
     * The callback is looked up afresh for this execute id each time. It is null when no state
     * bag, callback or referenced object is available.
     */
    internal fun getEventsCallback(): Rokt.RoktCallback? {
        return applicationStateRepository.getExecuteStateBag(partnerInfo.executeId)
            ?.callback?.get()
    }

    /**
     * Attributes are dropped when no layout is loaded yet, since the event needs the layout's
     * session id, token and page instance guid.
     */
    internal fun sendAttributes(attributes: Map<String, String>) {
        safeLaunch {
            if (::layoutModel.isInitialized)
                eventRepository.postEvent(
                    eventType = EventTypeModel.CaptureAttributes,
                    sessionId = layoutModel.sessionId,
                    instanceGuid = layoutModel.sessionId,
                    token = layoutModel.token,
                    pageInstanceGuid = layoutModel.placementContext.pageInstanceGuid,
                    attributes = attributes.map { EventNameValueModel(it.key, it.value) }
                )
        }
    }

    /**
     * The first call sends a FINISHED unload and, for floating layouts, removes the closable
     * registration added on LayoutLoaded. Later calls do nothing. uiModel is checked because this
     * can run from onCleared before any layout loaded.
     */
    internal fun sendUnload() {
        if (!isUnloadSent.get()) {
            isUnloadSent.set(true)
            getEventsCallback()?.onUnload(Rokt.UnloadReasons.FINISHED)
            if (this::uiModel.isInitialized) {
                if (uiModel is BottomSheetUiModel || uiModel is OverlayUiModel) {
                    applicationStateRepository
                        .removeClosableReference(this)
                }
            }
        }
    }

    /**
     * Sends unload before deregistering from the lifecycle observer, then lets the base class
     * finish clearing.
     */
    override fun onCleared() {
        sendUnload()
        lifeCycleObserver.deregister(this)
        super.onCleared()
    }

    /**
     * Each bounding-box warning type maps to its own diagnostic type and a short message, posted
     * as a WARNING against the current session.
     */
    private suspend fun reportBoundingBoxWarning(type: BoundingBoxWarningType) {
        val (title, message) = when (type) {
            BoundingBoxWarningType.LAYOUT_HIDDEN ->
                DiagnosticErrorTypeModel.LAYOUT_HIDDEN to "Layout hidden"

            BoundingBoxWarningType.LAYOUT_CUTOFF ->
                DiagnosticErrorTypeModel.LAYOUT_CUTOFF to "Layout cut off"

            BoundingBoxWarningType.LAYOUT_MISSIZED ->
                DiagnosticErrorTypeModel.LAYOUT_MISSIZED to "Layout missized"
        }

        roktDiagnosticRepository.postDiagnostics(
            title,
            message,
            SeverityModel.WARNING,
            layoutModel.sessionId
        )
    }

    /**
     * Posts an INFO diagnostic without a session id. The key list is the configured cache
     * attributes, or the partner attributes when that map is empty. With no cache config, both the
     * duration and the keys are sent as the text "null".
     */
    internal fun reportCacheHit() {
        safeLaunchWithCatch {
            val message = "Cache hit for view - ${partnerInfo.viewName}"
            val cacheConfig = partnerInfo.partnerCacheConfig
            val attributesKeys = cacheConfig
                ?.cacheAttributes
                ?.ifEmpty { partnerInfo.attributes }
                ?.keys

            roktDiagnosticRepository.postDiagnostics(
                errorType = DiagnosticErrorTypeModel.CACHE_HIT,
                message = message,
                severity = SeverityModel.INFO,
                additionalInfo = mapOf(
                    "cacheDuration" to cacheConfig?.cacheDurationInSeconds.toString(),
                    "cacheAttributeKeys" to attributesKeys.toString()
                )
            )
        }
    }

    /**
     * Builds a ComponentState for the given index and pushes it as the success state, then caches
     * it. It does not change currentOffer. An index with no slot, such as slots.size after the
     * last offer, yields empty creative copy.
     */
    private fun emitCurrentViewState(
        currentOfferIndex: Int = currentOffer
    ) {
        val totalOffers = plugin.slots.size
        val layout = plugin.slots.getOrNull(currentOfferIndex)
        val copy = layout?.offer?.creative?.copy.orEmpty()
        val componentState = ComponentState(
            currentOfferIndex,
            totalOffers,
            breakpoint,
            copy,
            viewableItems,
            isDarkModeEnabled.get(),
            customStateMap,
        )
        setSuccessState(RoktSdkContract.SdkViewState(uiModel, componentState, plugin.id))
        cacheViewState(currentOfferIndex)
    }

    /**
     * Writes a snapshot of the offer index, the custom states and the dismissal flag to the layout
     * repository's cache for this view and attributes. toMap copies the maps so later edits do not
     * change the cached snapshot.
     */
    private fun cacheViewState(
        currentOfferIndex: Int = currentOffer,
        pluginDismissed: Boolean = false,
    ) {
        safeLaunch {
            roktLayoutRepository.cacheViewState(
                partnerInfo.viewName,
                partnerInfo.attributes,
                partnerInfo.partnerCacheConfig,
                PluginViewState(
                    plugin.id,
                    currentOfferIndex,
                    customStateMap.toMap(),
                    offerCustomStateMap.toMap(),
                    pluginDismissed
                )
            )
        }
    }

    /**
     * Reads the cached experiences view state and, when it has sentEventHashes, passes them to the
     * event repository.
     */
    internal fun restoreEvents() {
        safeLaunch {
            val viewState = roktLayoutRepository.getExperiencesViewState(
                partnerInfo.viewName,
                partnerInfo.attributes,
                partnerInfo.partnerCacheConfig,
            )

            viewState?.sentEventHashes?.let { hashes ->
                eventRepository.updateSentEventHashes(hashes)
            }
        }
    }

    /**
     * Dagger assisted factory; the caller supplies only the SavedStateHandle.
     */
    @AssistedFactory
    interface Factory : ViewModelAssistedFactory<RoktViewModel>

    internal companion object {
        private const val KEY_PAGE_RENDER_ENGINE = "pageRenderEngine"
        private const val KEY_PAGE_SIGNAL_LOAD_START = "pageSignalLoadStart"
        private const val KEY_PAGE_SIGNAL_LOAD_COMPLETE = "pageSignalLoadComplete"
        /**
         * The values below are sent as the initiator of a dismissal event.
         */
        private const val KEY_INITIATOR = "initiator"
        private const val LAYOUTS_RENDER_ENGINE = "Layouts"
        private const val CLOSE_BUTTON = "CLOSE_BUTTON"
        private const val NO_MORE_OFFERS_TO_SHOW = "NO_MORE_OFFERS_TO_SHOW"
        private const val PARTNER_TRIGGERED = "PARTNER_TRIGGERED"
        private const val COLLAPSED = "COLLAPSED"
        private const val DISMISSED = "DISMISSED"
        /**
         * Default number of offers moved by one navigation step.
         */
        private const val NEXT_OFFER = 1
    }
}
