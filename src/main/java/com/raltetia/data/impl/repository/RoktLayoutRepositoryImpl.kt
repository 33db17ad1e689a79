/*
 * Wraps a network data source and a cache data source behind the layout repository interface, and
 * keeps a snapshot of the view name, filtered attributes and partner cache config. Each cache read
 * or write needs the "mobile-sdk-use-sdk-cache" feature flag and a partner cache config; without
 * them it returns false or null, or does nothing. getCachedViewState records that snapshot, and
 * getCachedOfferViewState and cacheExperiencesViewState reuse it, so both return null or do
 * nothing until getCachedViewState has run with caching on. Experience fetching is handed to
 * getExperienceFlow on the IO dispatcher.
 */
package com.raltetia.data.impl.repository

import com.raltetia.common.api.di.RoktDispatcher
import com.raltetia.common.api.di.RoktDispatchers
import com.raltetia.core.model.layout.ExperienceModel
import com.raltetia.core.models.ExperiencesViewState
import com.raltetia.core.models.PartnerCacheConfig
import com.raltetia.core.models.PluginViewState
import com.raltetia.core.models.RoktSdkConfig
import com.raltetia.core.utilities.PreferenceUtil
import com.raltetia.core.utilities.TimeProvider
import com.raltetia.data.api.RoktLayoutRepository
import com.raltetia.data.api.RoktTimingsRepository
import com.raltetia.data.impl.repository.mapper.DomainMapper
import com.raltetia.network.RoktCacheDataSource
import com.raltetia.network.RoktNetworkDataSource
import com.raltetia.network.model.NetworkExperienceResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * As a singleton, its fields are one shared state for every caller of this repository.
 */
@Singleton
internal class RoktLayoutRepositoryImpl @Inject constructor(
    @RoktDispatcher(niaDispatcher = RoktDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    private val datasource: RoktNetworkDataSource,
    private val cacheDataSource: RoktCacheDataSource,
    private val domainMapper: DomainMapper,
    private val sessionStore: SessionStore,
    private val timingsRepository: RoktTimingsRepository,
    private val sdkConfig: RoktSdkConfig,
    private val preferenceUtil: PreferenceUtil,
    private val timeProvider: TimeProvider,
) : RoktLayoutRepository {
    /**
     * getSavedPlacement emits whatever this holds when the flow is collected, null included.
     */
    private var layoutSchemaModel: ExperienceModel? = null

    /**
     * cacheExperienceResponse() returns false while this is null.
     */
    private var cacheExperienceResponse: NetworkExperienceResponse? = null
    /**
     * Snapshot written only by getCachedViewState and read by the offer and experiences view state
     * methods.
     */
    private var cachedViewName: String? = null
    private var cacheAttributes: Map<String, String>? = null
    private var cachedPartnerCacheConfig: PartnerCacheConfig? = null

    /**
     * The value is read at collection time, not when this method is called.
     */
    override fun getSavedPlacement(): Flow<ExperienceModel?> =
        flow { emit(layoutSchemaModel) }.flowOn(
            ioDispatcher,
        )

    /**
     * Passes this repository itself to getExperienceFlow and uses the result as the flow body, so
     * that work runs on ioDispatcher.
     */
    override fun getExperience(
        viewName: String,
        attributes: Map<String, String>?,
        partnerCacheConfig: PartnerCacheConfig?,
        colorMode: String,
    ): Flow<ExperienceModel> =
        flow(
            getExperienceFlow(
                attributes,
                this,
                partnerCacheConfig,
                viewName,
                colorMode,
            ),
        ).flowOn(
            ioDispatcher,
        )

    // Caching
    companion object {
        // Preference key for the millisecond time of the last experience write that the data
        // source reported as stored; isCacheExpired reads it.
        private const val CACHE_TIMESTAMP = "sdk_cache_timestamp"
    }

    override suspend fun cacheExperienceResponse(
        viewName: String,
        attributes: Map<String, String>,
        partnerCacheConfig: PartnerCacheConfig?,
    ): Boolean {
        // Any failed check returns early, before clearCache, so the existing cache stays
        // untouched.
        if (cacheExperienceResponse == null || partnerCacheConfig == null || !isCacheEnabled()) return false
        // Clearing comes before the write, so it happens even when setCachedExperience then
        // reports failure.
        cacheDataSource.clearCache()

        cacheExperienceResponse?.let {
            val cached =
                cacheDataSource.setCachedExperience(
                    viewName = viewName,
                    attributes = getFilteredAttributes(attributes),
                    cacheAttributesConfig = partnerCacheConfig.cacheAttributes,
                    response = it,
                )
            // The timestamp moves only when the data source reports success.
            if (cached) {
                preferenceUtil.saveLong(CACHE_TIMESTAMP, timeProvider.getCurrentTimeMillis())
            }
        } ?: return false
        return true
    }

    override suspend fun cacheViewState(
        viewName: String,
        attributes: Map<String, String>,
        partnerCacheConfig: PartnerCacheConfig?,
        viewState: PluginViewState,
    ) {
        // Without a config or with the flag off, the view state is dropped without any signal to
        // the caller.
        if (partnerCacheConfig != null && isCacheEnabled()) {
            cacheDataSource.setPluginViewState(
                viewName = viewName,
                attributes = getFilteredAttributes(attributes),
                cacheAttributesConfig = partnerCacheConfig.cacheAttributes,
                viewState = viewState,
            )
        }
    }

    override suspend fun getCachedViewState(
        viewName: String,
        attributes: Map<String, String>,
        partnerCacheConfig: PartnerCacheConfig?,
        pluginId: String,
    ): PluginViewState? {
        // Save attributes for later offer view state lookups
        if (partnerCacheConfig != null && isCacheEnabled()) {
            // The snapshot is stored before the lookup, so later offer lookups reuse these values
            // even when this lookup finds nothing.
            cachedViewName = viewName
            cacheAttributes = getFilteredAttributes(attributes)
            cachedPartnerCacheConfig = partnerCacheConfig

            return cacheDataSource.getPluginViewState(
                viewName,
                getFilteredAttributes(attributes),
                partnerCacheConfig.cacheAttributes,
                pluginId,
            )
        }
        return null
    }

    override suspend fun getCachedOfferViewState(
        pluginId: String,
        offerId: Int,
    ): Map<String, Int>? {
        // Null until getCachedViewState has stored a view name.
        val viewName = cachedViewName ?: return null
        val attributes = getFilteredAttributes(cacheAttributes)
        val partnerCacheConfig = cachedPartnerCacheConfig
        // Goes back through getCachedViewState, which checks the flag again and rewrites the
        // snapshot with the same values.
        val state = getCachedViewState(viewName, attributes, partnerCacheConfig, pluginId)
        // Custom states are keyed by the offer id as text, for example offerId 7 looks up "7".
        return state?.offerCustomStates?.let { it[offerId.toString()] }
    }

    override suspend fun getExperiencesViewState(
        viewName: String,
        attributes: Map<String, String>,
        partnerCacheConfig: PartnerCacheConfig?,
    ): ExperiencesViewState? =
        partnerCacheConfig?.let {
            if (isCacheEnabled()) {
                cacheDataSource.getExperiencesViewState(
                    viewName,
                    getFilteredAttributes(attributes),
                    it.cacheAttributes,
                )
            } else {
                null
            }
        }

    override suspend fun cacheExperiencesViewState(viewState: ExperiencesViewState) {
        // Without a stored config there is no key to write under, so the update is skipped.
        if (cachedPartnerCacheConfig == null || !isCacheEnabled()) {
            return
        }

        cachedViewName?.let { viewName ->
            val attributes = getFilteredAttributes(cacheAttributes)
            val cacheAttributesConfig = cachedPartnerCacheConfig?.cacheAttributes ?: emptyMap()

            // Update the experiencesViewState in the cache
            cacheDataSource.setExperiencesViewState(
                viewName = viewName,
                attributes = attributes,
                cacheAttributesConfig = cacheAttributesConfig,
                experiencesViewState = viewState,
            )
        }
    }

    /**
     * The flag is read on every call, so a change takes effect on the next cache operation.
     */
    private fun isCacheEnabled(): Boolean = sdkConfig.isFeatureFlagEnabled("mobile-sdk-use-sdk-cache")

    private fun isCacheExpired(partnerCacheConfig: PartnerCacheConfig): Boolean {
        val cacheTimeStamp = preferenceUtil.getLong(CACHE_TIMESTAMP)
        val currentTimeMillis = timeProvider.getCurrentTimeMillis()
        // Duration is in seconds and timestamps in milliseconds; with 300 seconds the limit is
        // 300000 ms, so a stamp of 1000000 is expired at 1300001 but not at 1300000.
        return currentTimeMillis - cacheTimeStamp > partnerCacheConfig.cacheDurationInSeconds * 1000
    }
}
