/*
 * Stores and reads cached experience responses and view states as JSON text through the cache data
 * service, with one file per view name and attribute hash. Every method uses the cache attributes
 * when they are non-empty and the plain attributes otherwise, so a read must pass the same maps as
 * the matching write to reach the same file. The reads and the experience write wrap their work in
 * runCatching and turn any failure into null or false. The two view state writes let exceptions
 * reach the caller.
 */
package com.raltetia.network

import com.raltetia.core.models.ExperiencesViewState
import com.raltetia.core.models.PluginViewState
import com.raltetia.core.utilities.Utils
import com.raltetia.network.model.NetworkExperienceResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
public class RoktCacheDataSourceImpl @Inject constructor(
    private val cacheDataService: CacheDataService,
    private val json: Json,
) : RoktCacheDataSource {
    /**
     * Returns null when the service has no data, when decoding fails or when the stored JSON is
     * the literal null, since the decode target is nullable.
     */
    @Suppress("LongParameterList")
    override suspend fun getCachedExperience(
        viewName: String,
        attributes: Map<String, String>,
        cacheAttributes: Map<String, String>,
    ): NetworkExperienceResponse? {
        return runCatching {
            // Example: empty cacheAttributes with attributes {a=1} hashes {a=1}, while
            // cacheAttributes {b=2} hashes only {b=2} and ignores attributes entirely.
            val experiencesCacheFileName = getExperiencesCacheFileName(viewName, cacheAttributes.takeIf { it.isNotEmpty() } ?: attributes)
            cacheDataService.getCachedData(experiencesCacheFileName)?.let {
                json.decodeFromString<NetworkExperienceResponse?>(it)
            }
        }.getOrNull()
    }

    @Suppress("LongParameterList")
    override suspend fun setCachedExperience(
        viewName: String,
        attributes: Map<String, String>,
        cacheAttributes: Map<String, String>,
        experience: NetworkExperienceResponse,
    ): Boolean {
        // Encoding or service errors become false; otherwise the service's own result is returned.
        return runCatching {
            val experiencesCacheFileName = getExperiencesCacheFileName(viewName, cacheAttributes.takeIf { it.isNotEmpty() } ?: attributes)
            val cacheJson = json.encodeToString(experience)
            cacheDataService.cacheData(experiencesCacheFileName, cacheJson)
        }.getOrDefault(false)
    }

    @Suppress("LongParameterList")
    override suspend fun setPluginViewState(
        viewName: String,
        attributes: Map<String, String>,
        cacheAttributes: Map<String, String>,
        viewState: PluginViewState,
    ): Boolean {
        // The plugin id goes after the hash, so each plugin of one view and attribute set gets its
        // own file.
        val pluginViewStateFileName = getPluginViewStateFileName(viewName, cacheAttributes.takeIf { it.isNotEmpty() } ?: attributes, viewState.pluginId)
        val viewStateJson = json.encodeToString(viewState)

        // Unlike setCachedExperience, an encoding or service exception here is not caught.
        return cacheDataService.cacheData(pluginViewStateFileName, viewStateJson)
    }

    @Suppress("LongParameterList")
    override suspend fun getPluginViewState(
        viewName: String,
        attributes: Map<String, String>,
        cacheAttributes: Map<String, String>,
        pluginId: String,
    ): PluginViewState? {
        return runCatching {
            val pluginViewStateFileName = getPluginViewStateFileName(viewName, cacheAttributes.takeIf { it.isNotEmpty() } ?: attributes, pluginId)
            cacheDataService.getCachedData(pluginViewStateFileName)?.let {
                json.decodeFromString<PluginViewState?>(it)
            }
        }.getOrNull()
    }

    @Suppress("LongParameterList")
    override suspend fun getExperiencesViewState(
        viewName: String,
        attributes: Map<String, String>,
        cacheAttributes: Map<String, String>,
    ): ExperiencesViewState? {
        return runCatching {
            val experiencesViewStateFileName = getExperiencesViewStateFileName(viewName, cacheAttributes.takeIf { it.isNotEmpty() } ?: attributes)
            cacheDataService.getCachedData(experiencesViewStateFileName)?.let {
                json.decodeFromString<ExperiencesViewState?>(it)
            }
        }.getOrNull()
    }

    @Suppress("LongParameterList")
    override suspend fun setExperiencesViewState(
        viewName: String,
        attributes: Map<String, String>,
        cacheAttributes: Map<String, String>,
        viewState: ExperiencesViewState,
    ): Boolean {
        val experiencesViewStateFileName = getExperiencesViewStateFileName(viewName, cacheAttributes.takeIf { it.isNotEmpty() } ?: attributes)
        val viewStateJson = json.encodeToString(viewState)

        // This write is not wrapped either, so failures propagate to the caller instead of
        // returning false.
        return cacheDataService.cacheData(experiencesViewStateFileName, viewStateJson)
    }

    /**
     * Delegates entirely to the service, which decides what is removed.
     */
    override suspend fun clearCache() {
        cacheDataService.clearCache()
    }

    /**
     * View "home" gives experiences_home_<hash>.json; attribute maps whose Utils.computeHash
     * values match share one file.
     */
    @Suppress("SpreadOperator")
    private fun getExperiencesCacheFileName(viewName: String, attributes: Map<String, String>) =
        "experiences_${viewName}_${Utils.computeHash(attributes)}.json"

    /**
     * The extra viewstate segment keeps this name apart from the response file for the same view
     * and hash.
     */
    @Suppress("SpreadOperator")
    private fun getExperiencesViewStateFileName(viewName: String, attributes: Map<String, String>) =
        "experiences_viewstate_${viewName}_${Utils.computeHash(attributes)}.json"

    @Suppress("SpreadOperator")
    private fun getPluginViewStateFileName(viewName: String, attributes: Map<String, String>, pluginId: String) =
        "viewstate_${viewName}_${Utils.computeHash(attributes)}_${pluginId}.json"
}
