package com.raltetia.roktsdk.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.raltetia.core.compose.calculateCurrentBreakpoint
import com.raltetia.core.compose.calculateWindowSize
import com.raltetia.core.compose.isSystemInDarkMode
import com.raltetia.core.compose.launcherForCustomTabActivityResult
import com.raltetia.core.di.Inject
import com.raltetia.core.di.daggerViewModel
import com.raltetia.core.di.localCommonProvider
import com.raltetia.core.di.localFontFamilyStoreProvider
import com.raltetia.core.di.localPluginIdProvider
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.models.PartnerCacheConfig
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.ui.BaseViewState
import com.raltetia.core.uicomponent.Component
import com.raltetia.core.uicomponent.image.localRoktImageLoader
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.UiModel
import com.raltetia.core.utilities.FontFamilyStoreImpl
import com.raltetia.core.utilities.findActivity
import com.raltetia.core.utilities.getTimeStampedViewName
import com.raltetia.data.api.localDataProvider
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent
import com.raltetia.roktsdk.RoktEventListener
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.di.DaggerRoktSdkComponent
import com.raltetia.roktsdk.di.RoktSdkComponent
import com.raltetia.roktsdk.di.application.localAppProvider
import com.raltetia.roktsdk.di.localSdkProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.coroutineScope

/**
 * Entry composable for a placement. It returns early unless the SDK is initialised, then adapts
 * the caller's lambdas into SDK callbacks and builds a DI component keyed by executeId and
 * pluginId. Inside Inject it gets a view model, feeds it attributes and link results, and renders
 * RoktPlacement only while the view state is Success.
 */
@Composable
fun RoktScreen(
    modifier: Modifier = Modifier,
    sdkTriggered: Boolean = true,
    viewName: String = "defaultView",
    executeId: String = "",
    pluginId: String? = null,
    attributes: Map<String, String>? = null,
    location: String? = null,
    is2Step: Boolean = false,
    fulfillmentAttributes: Map<String, String>? = null,
    timeStampedViewName: String? = null,
    partnerAppConfigMode: PartnerAppConfigMode? = null,
    partnerCacheConfig: PartnerCacheConfig? = null,
    onLoad: () -> Unit = {},
    onShouldShowLoadingIndicator: () -> Unit = {},
    onShouldHideLoadingIndicator: () -> Unit = {},
    onUnload: (Rokt.UnloadReasons) -> Unit = {},
    onEventHandler: (Rokt.RoktEventType) -> Unit = {},
    onEvent: (RoktEvent) -> Unit = {},
) {
    // The flag is read once through remember, so a call site that composed before initialisation
    // keeps returning early until it leaves and re-enters composition.
    if (!remember { Rokt.roktImplementation.isSdkInitialised }) return

    // Remembered without keys, so the adapter keeps the lambdas from the first composition;
    // lambdas passed in later recompositions are not used.
    val roktCallback = remember {
        object : Rokt.RoktCallback {
            override fun onLoad() = onLoad.invoke()
            override fun onUnload(reason: Rokt.UnloadReasons) = onUnload.invoke(reason)
            override fun onShouldShowLoadingIndicator() = onShouldShowLoadingIndicator.invoke()
            override fun onShouldHideLoadingIndicator() = onShouldHideLoadingIndicator.invoke()
        }
    }

    // Same as above: the listener forwards to the onEvent lambda captured on first composition.
    val eventListener = remember {
        object : RoktEventListener {
            override fun onEvent(event: RoktEvent) = onEvent.invoke(event)
        }
    }

    // The RoktEventHandler argument is dropped; only the event type reaches onEventHandler.
    val eventCallback = remember {
        object : Rokt.RoktEventCallback {
            override fun onEvent(
                eventType: Rokt.RoktEventType,
                roktEventHandler: Rokt.RoktEventHandler,
            ) {
                onEventHandler.invoke(eventType)
            }
        }
    }

    // Plain string concatenation, so a null pluginId appends the text "null": executeId "e1" with
    // pluginId null gives "e1null", and with "p2" gives "e1p2".
    val componentKey = executeId + pluginId

    // The component is rebuilt only when componentKey changes; new viewName, attributes or config
    // values alone reuse the existing component.
    val roktSdkComponent: RoktSdkComponent = remember(componentKey) {
        // Callbacks are only registered when the placement is not bound to a specific plugin
        if (pluginId == null) {
            // The callback is stored as a WeakReference, and the remembered roktCallback is what
            // holds it strongly while this composable stays in composition.
            Rokt.roktImplementation.appProvider.applicationStateRepository.addExecuteStateBag(
                executeId = executeId,
                viewName = viewName,
                attributes = attributes,
                roktCallback = WeakReference(roktCallback),
                roktEventCallback = eventCallback,
            )
            // The listener is registered under getTimeStampedViewName(viewName), not the plain
            // viewName used for the state bag above.
            Rokt.roktImplementation.appProvider.applicationStateRepository.addEventListener(
                viewName = getTimeStampedViewName(viewName),
                eventListener = eventListener,
            )
        }
        // A null pluginId is passed as an empty string, and a null timeStampedViewName looks up
        // the temporary execute lifecycle with an empty timestamp.
        Rokt.roktImplementation.appProvider
            .let { implementationContract ->
                DaggerRoktSdkComponent
                    .factory()
                    .create(
                        roktSdkContract = implementationContract,
                        params = PartnerDataInfo(
                            executeId = executeId,
                            viewName = viewName,
                            attributes = attributes,
                            partnerAppConfigMode = partnerAppConfigMode,
                            partnerCacheConfig = partnerCacheConfig,
                        ),
                        pluginId = pluginId ?: "",
                        executeId = executeId,
                        executeLifecycle = implementationContract.applicationStateRepository.getTempExecuteLifecycle(
                            timeStamp = timeStampedViewName ?: "",
                        ),
                    )
            }
    }

    Inject(roktSdkComponent.viewModelFactory) {
        val currentViewModelStoreOwner = LocalViewModelStoreOwner.current
        // Without a ViewModelStoreOwner the block returns and nothing below runs. The key uses the
        // same concatenation as componentKey, so each executeId and pluginId pair gets its own
        // view model.
        val scopedComponentViewModel: RoktViewModel =
            if (currentViewModelStoreOwner != null) {
                daggerViewModel(key = executeId + pluginId)
            } else return@Inject

        // Custom tab outcomes go back to the view model: a launch error dispatches
        // OnExternalLinkFailure, and a result dispatches OnExternalLinkResponse with the returned
        // uri.
        val launcher =
            launcherForCustomTabActivityResult(
                onActivityLaunchError = {
                    scopedComponentViewModel.dispatch(RoktSdkContract.OnExternalLinkFailure)
                },
                onResult = { uri ->
                    scopedComponentViewModel.dispatch(RoktSdkContract.OnExternalLinkResponse(uri))
                },
            )

        // With no partnerAppConfigMode, isSystemInDarkMode receives a null colorMode.
        val isSystemDarkMode = isSystemInDarkMode(partnerAppConfigMode?.colorMode)
        // Handed to effectCollector as a MutableState; once its value is true, RoktPlacement
        // returns without drawing anything.
        val closePlacement = remember { mutableStateOf(false) }
        val context = LocalContext.current

        // With sdkTriggered false the view model exists, but nothing is dispatched, collected or
        // drawn.
        if (sdkTriggered) {
            // Keyed on the resolved dark mode, so pluginId, location and dark mode are dispatched
            // again whenever dark mode flips.
            LaunchedEffect(isSystemDarkMode) {
                scopedComponentViewModel.dispatch(
                    RoktSdkContract.PlaceholderAttributesUpdated.create(
                        pluginIdIn = pluginId,
                        locationIn = location,
                        isDarkModeIn = isSystemDarkMode,
                    ),
                )
            }
            // A null or empty map dispatches nothing; because effect keys compare by equality,
            // only a map with different contents dispatches again.
            if (!fulfillmentAttributes.isNullOrEmpty()) {
                LaunchedEffect(fulfillmentAttributes) {
                    scopedComponentViewModel.dispatch(RoktSdkContract.SetFulfillmentAttributes(fulfillmentAttributes))
                }
            }

            // Effect collection keeps running for as long as the same effect object stays in
            // composition.
            LaunchedEffect(scopedComponentViewModel.effect) {
                effectCollector(scopedComponentViewModel, context, launcher, closePlacement, executeId)
            }
            // Created outside the Success branch, so navigation state survives the view state
            // leaving Success and coming back.
            val navController = rememberNavController()

            val viewState by scopedComponentViewModel.viewState.collectAsStateWithLifecycle()

            // Any state other than Success leaves this area empty.
            if (viewState is BaseViewState.Success<*>) {
                // An explicit pluginId wins, then the pluginId from the Success model, then an
                // empty string.
                val pluginIdCompositionLocal =
                    pluginId ?: (viewState as? BaseViewState.Success<RoktSdkContract.SdkViewState>)?.model?.pluginId ?: ""
                CompositionLocalProvider(
                    localAppProvider provides Rokt.roktImplementation.appProvider,
                    localDataProvider provides Rokt.roktImplementation.appProvider,
                    localCommonProvider provides Rokt.roktImplementation.appProvider,
                    localSdkProvider provides roktSdkComponent,
                    localPluginIdProvider provides pluginIdCompositionLocal,
                    localFontFamilyStoreProvider provides
                        (scopedComponentViewModel.fontFamilyStore as FontFamilyStoreImpl),
                    localRoktImageLoader provides Rokt.roktImplementation.imageLoader,
                ) {
                    // The check above only tests for Success<*>; this cast takes the model to be
                    // SdkViewState.
                    val sdkViewState = (viewState as BaseViewState.Success<RoktSdkContract.SdkViewState>).model
                    // The UI model is only replaced when its content changes
                    val uiModel = remember(sdkViewState.uiModel.hashCode()) { sdkViewState.uiModel }
                    // Set by the pointer handler below; once true, the one-shot placementTouched
                    // effect starts.
                    val placementTouched = remember { mutableStateOf(false) }
                    // Set through the positioning listener; once true, the placementClosed effect
                    // starts.
                    val placementPositioned = remember { mutableStateOf(false) }
                    // Dispatched once each time this Success subtree enters composition.
                    LaunchedEffect(Unit) {
                        scopedComponentViewModel.dispatch(RoktSdkContract.InitializeViewsState)
                    }

                    val localView = LocalView.current
                    // The feature flag is read during composition, and the bounding box check is
                    // launched once while the flag stays enabled.
                    if (Rokt.roktImplementation.appProvider.roktSdkConfig.isFeatureFlagEnabled("mobile-sdk-use-bounding-box")) {
                        LaunchedEffect(Unit) {
                            boundingBoxCheck(localView, scopedComponentViewModel)
                        }
                    }

                    // Keyed on the remembered state object itself, which does not change, so the
                    // listener is effectively built once.
                    val listener = remember(placementPositioned) { placementPositionListener(placementPositioned) }
                    // Touch handling, semantics and the positioning listener come before the
                    // caller's modifier, which is appended last.
                    val placementModifier =
                        Modifier
                            .pointerInput(Unit) {
                                placementTouches(placementTouched)
                            }.semantics { }
                            .onGloballyPositioned(listener)
                            .then(modifier)

                    RoktPlacement(
                        uiModel = uiModel,
                        componentState = sdkViewState.componentState,
                        closePlacement = closePlacement.value,
                        navController = navController,
                        modifier = placementModifier,
                        onEventSent = placementEventHandler(scopedComponentViewModel),
                    )

                    // LaunchedEffect(Unit) starts once when the flag turns true and is not
                    // relaunched while it stays true.
                    if (placementPositioned.value) {
                        LaunchedEffect(Unit) {
                            placementClosed(scopedComponentViewModel)
                        }
                    }

                    if (placementTouched.value) {
                        LaunchedEffect(Unit) {
                            placementTouched(scopedComponentViewModel)
                        }
                    }
                }

                // Runs once per entry into the Success state, outside the composition locals
                // provided above.
                LaunchedEffect(Unit) {
                    collectPageEvents(scopedComponentViewModel)
                }
            }
        }
    }
}

/**
 * Draws nothing when closePlacement is true. Otherwise it derives window size and the current
 * breakpoint from the hosting activity, wraps them with the nav controller in remembered SDK
 * state, and renders Component. That SDK state is also handed to the DistributionComponent slot.
 */
@Composable
fun RoktPlacement(
    uiModel: UiModel,
    componentState: ComponentState,
    closePlacement: Boolean,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    onEventSent: (BaseContract.Event) -> Unit,
) {
    if (closePlacement) return

    val windowSize = calculateWindowSize(LocalContext.current.findActivity())
    // The breakpoint is picked from the map's values in their iteration order.
    val sdkState =
        rememberRoktSdkState(
            windowSize = windowSize,
            breakpoint = calculateCurrentBreakpoint(
                context = LocalContext.current.findActivity(),
                breakPoints = componentState.breakpoints.values.toList(),
            ),
            navController = navController,
        )

    // The slot lambda's uiModel and modifier parameters shadow the outer ones, so
    // DistributionComponent gets the values Component supplies, not the placement's.
    Component(
        uiModel = uiModel,
        breakpoint = sdkState.breakpoint,
        windowSize = sdkState.windowSize,
        componentState = componentState,
        modifier = modifier,
        distributionContent = { uiModel, modifier ->
            DistributionComponent(
                uiModel = uiModel,
                windowSize = sdkState.windowSize,
                breakpoint = sdkState.breakpoint,
                state = sdkState,
                componentState = componentState,
                onEventSent = onEventSent,
                modifier = modifier,
            )
        },
        onEventSent = onEventSent,
    )
}

/**
 * Handles taps on the given pass, which defaults to Initial, the pass where a parent sees pointer
 * events before its children. While onTap is set, awaitEachGesture keeps repeating
 * placementTapGesture until the pointer input is cancelled.
 */
suspend fun PointerInputScope.interceptTap(
    pass: PointerEventPass = PointerEventPass.Initial,
    onTap: (() -> Unit)? = null,
): Unit =
    coroutineScope {
        // A null onTap returns at once, so no gesture loop is started.
        onTap ?: return@coroutineScope
        awaitEachGesture(placementTapGesture(pass, onTap))
    }

/**
 * One second, given in milliseconds as a Long.
 */
private const val LAYOUT_BOUNDING_BOX_CHECK_DELAY_MILLIS = 1000L
