/*
 * Handles each experience model emitted for one execute request and sends it down one of two paths
 * by its variant. Placement models are wrapped with the request's start and end timestamps and
 * fonts, then passed to the legacy execute methods with a success result. Layout models hide
 * loading indicators, report cache hits, post the initialize and load signals, register fonts and
 * hand their plugins to handlePlugins. Both paths read timestamps from the execute state bag,
 * which is refreshed first, and any exception inside that handling becomes an error result through
 * legacyExecute.
 */
package com.raltetia.roktsdk

import android.graphics.Typeface

import com.raltetia.core.Result
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.model.layout.ExperienceModel
import com.raltetia.core.model.layout.WrappedPlacementExperienceModel
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.models.PartnerCacheConfig

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collector bound to a single execute request; the constructor carries the request context that
 * every emitted model is handled against.
 */
internal class RoktInternalImplementationExecute13(
    val implementation: RoktInternalImplementation,
    val executeId: String,
    val scope: CoroutineScope,
    private var fontTypefaces: Map<String, WeakReference<Typeface>>?,
    val placeholders: Map<String, WeakReference<Widget>>,
    val eventCallback: Rokt.RoktEventCallback?,
    private var viewName: String,
    private var attributes: Map<String, String>,
    private var callback: Rokt.RoktCallback,
    private var callbackReference: WeakReference<Rokt.RoktCallback>?,
    private var partnerCacheConfig: PartnerCacheConfig?,
    private var timeStampedViewName: String,
    private var partnerAppConfigMode: PartnerAppConfigMode
): FlowCollector<ExperienceModel> {
    override suspend fun emit(value: ExperienceModel) {
        val experienceModel = value

        // Capture timestamps
        implementation.captureEventTimeStamps(experienceModel)

        try {
            // Update event end timestamp and get the updated state bag once
            implementation.updateEventEndTimestamp(executeId)
            val stateBag = implementation.applicationStateRepository.getExecuteStateBag(executeId)

            val startTimeStamp = stateBag?.eventStartTimestamp
            val endTimeStamp = stateBag?.eventEndTimeStamp

            when (experienceModel) {
                is ExperienceModel.PlacementExperienceModel -> {
                    // Launched without waiting, so this event posting runs alongside the rest of
                    // emit and its failures are not caught by the catch below.
                    scope.launch {
                        implementation.postMParticleEvents(null, viewName, attributes)
                    }
                    val wrappedExperienceModel = WrappedPlacementExperienceModel(
                        experienceModel = experienceModel,
                        startTimestamp = startTimeStamp,
                        endTimestamp = endTimeStamp,
                        fontTypefaces = fontTypefaces,
                    )
                    // Only the placement path transforms the placeholders; the layout path passes
                    // the original map to handlePlugins.
                    val transformedPlaceholders = implementation.transformWidgets(placeholders)
                    // A non-null event callback selects legacyExecute2Step, which also receives
                    // that callback; otherwise the plain legacyExecute is used.
                    if (eventCallback != null) {
                        implementation.legacyExecute2Step(
                            viewName = viewName,
                            attributes = attributes,
                            callbacks = callback,
                            placeholders = transformedPlaceholders,
                            callback = eventCallback,
                            result = Result.Success(wrappedExperienceModel)
                        )
                    } else {
                        implementation.legacyExecute(
                            viewName = viewName,
                            attributes = attributes,
                            callbacks = callback,
                            placeholders = transformedPlaceholders,
                            result = Result.Success(wrappedExperienceModel)
                        )
                    }
                }

                is ExperienceModel.LayoutExperienceModel -> {
                    // The callback is held weakly, so nothing is called once it has been
                    // collected.
                    callbackReference?.get()?.onShouldHideLoadingIndicator()

                    // Every listener registered under this view name gets the hide event, in
                    // addition to the callback above.
                    implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
                        it.onEvent(RoktEvent.HideLoadingIndicator)
                    }

                    if ((experienceModel as ExperienceModel.LayoutExperienceModel).fromCache) {
                        // For a cached experience, the sent event hashes stored with the cached
                        // view state are copied back into the event repository; a missing view
                        // state skips this.
                        val viewState = implementation.roktLayoutRepository.getExperiencesViewState(viewName,
                            attributes,
                            partnerCacheConfig
                        )
                        viewState?.let { implementation.roktEventRepository.updateSentEventHashes(it.sentEventHashes) }

                        // cacheAttributeKeys lists the configured cache attribute keys, or the
                        // request attribute keys when that map is empty; for example, empty cache
                        // attributes and attributes {email, name} give "[email, name]". A null
                        // config makes both values the string "null".
                        implementation.roktDiagnosticRepository.postDiagnostics(
                            error = DiagnosticErrorTypeModel.CACHE_HIT,
                            message = String.format("Cache hit for view - %s", viewName),
                            severity = SeverityModel.INFO,
                            extraData = mapOf(
                                "cacheDuration" to partnerCacheConfig?.cacheDurationInSeconds.toString(),
                                "cacheAttributeKeys" to partnerCacheConfig?.cacheAttributes?.let { cacheAttributes ->
                                    cacheAttributes.ifEmpty {
                                        attributes
                                    }.keys
                                }.toString()
                            )
                        )
                    }

                    val sessionId = experienceModel.sessionId
                    val pageInstanceGuid = experienceModel.placementContext.pageInstanceGuid
                    val token = experienceModel.placementContext.token

                    // The three signals are posted in this order; initialize and load start use
                    // the start timestamp, and load complete uses the end timestamp.
                    implementation.roktEventRepository.postEvent(
                        EventTypeModel.SignalInitialize,
                        sessionId, pageInstanceGuid, token, startTimeStamp
                    )

                    implementation.roktEventRepository.postEvent(
                        EventTypeModel.SignalLoadStart,
                        sessionId, pageInstanceGuid, token, startTimeStamp
                    )

                    implementation.roktEventRepository.postEvent(
                        EventTypeModel.SignalLoadComplete,
                        sessionId, pageInstanceGuid, token, endTimeStamp
                    )

                    val partnerDataInfo = PartnerDataInfo(
                        executeId, viewName, attributes,
                        timeStampedViewName, partnerAppConfigMode, partnerCacheConfig
                    )
                    // Partner fonts are put into the font store before plugins are handled; a null
                    // map leaves the store unchanged.
                    fontTypefaces?.let {
                        implementation.appProvider.getFontFamilyStore().setPartnerTypefaceMap(it)
                    }
                    implementation.handlePlugins(
                        viewName = viewName,
                        plugins = experienceModel.plugins,
                        sessionId = sessionId,
                        executeId = executeId,
                        partnerDataInfo = partnerDataInfo,
                        placeholders = placeholders,
                        callbackReference = callbackReference
                    )
                }
            }

        } catch (exception: Exception) {
            // The error path posts the exception through the same analytics call and reports
            // Result.Error through legacyExecute with no placeholders, even when an event callback
            // was supplied.
            scope.launch {
                implementation.postMParticleEvents(exception, viewName, attributes)
            }
            implementation.legacyExecute(viewName, attributes, callback, placeholders = null, result = Result.Error(exception))
        }
    }
}
