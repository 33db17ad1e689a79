/*
 * Runs each remote API call on the injected IO dispatcher, so callers get suspend functions they
 * can call from any coroutine context. The API client is held as a Lazy and is only fetched inside
 * each call, so building this singleton creates no client. Experience and init requests go through
 * retrying. The experience result is checked for success and a body, then tagged with an
 * experience-type response header before it is returned.
 */
package com.raltetia.network

import com.raltetia.common.api.di.RoktDispatcher
import com.raltetia.common.api.di.RoktDispatchers
import com.raltetia.network.api.LayoutRequest
import com.raltetia.network.api.NetworkInitResponse
import com.raltetia.network.api.RoktApi
import com.raltetia.network.model.NetworkExperienceResponse
import com.raltetia.network.model.diagnostic.NetworkDiagnosticRequest
import com.raltetia.network.model.event.NetworkEventRequest
import com.raltetia.network.model.timings.TimingsRequest
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

@Singleton
class RoktNetworkDataSourceImpl @Inject constructor(
    @RoktDispatcher(niaDispatcher = RoktDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    private val roktApi: Lazy<RoktApi>,
) : RoktNetworkDataSource {

    override suspend fun getExperience(
        layoutRequest: LayoutRequest,
        sessionId: String
    ): NetworkExperienceResponse =
        withContext(ioDispatcher) {
            val experienceResponse = retrying {
                roktApi.get().experience(sessionId, layoutRequest)
            }

            // Both a successful status and a non-null body are needed; a successful response with
            // no body also falls through to the throw.
            if (experienceResponse.isSuccessful && experienceResponse.body() != null) {
                val body = experienceResponse.body()!!
                // Copies the header value onto the parsed body; the value is null when the
                // response lacks that header.
                body.experienceTypeHeader = experienceResponse.headers()[ROKT_EXPERIENCE_TYPE]
                return@withContext body
            }

            // Any failed response reaches the caller as an IllegalStateException carrying the HTTP
            // status message.
            throw IllegalStateException(experienceResponse.message())
        }

    /**
     * Events, diagnostics and timings are sent once, without the retrying wrapper.
     */
    override suspend fun postEvents(eventRequests: List<NetworkEventRequest>, sessionId: String) =
        withContext(ioDispatcher) { roktApi.get().postEvents(sessionId, eventRequests) }

    override suspend fun postDiagnostics(
        diagnosticRequest: NetworkDiagnosticRequest,
        sessionId: String
    ) =
        withContext(ioDispatcher) {
            roktApi.get().postDiagnostics(sessionId, diagnosticRequest)
        }

    /**
     * The session, page and page-instance values may be null and are handed to the API unchanged.
     */
    override suspend fun postTimings(
        timingsRequest: TimingsRequest,
        sessionId: String?,
        pageId: String?,
        pageInstanceGuid: String?,
    ) = withContext(ioDispatcher) {
            roktApi.get().postTimings(sessionId, pageId, pageInstanceGuid, timingsRequest)
        }

    override suspend fun init(): NetworkInitResponse =
        withContext(ioDispatcher) {
            retrying {
                roktApi.get().init()
            }
        }

    override suspend fun getCustomFont(customFontUrl: String): ResponseBody =
        withContext(ioDispatcher) {
            roktApi.get().getCustomFont(customFontUrl)
        }

    /**
     * Returns the raw Response, so the caller has to check the status itself.
     */
    override suspend fun getRoktIcons(roktIconsUrl: String): Response<Void> =
        withContext(ioDispatcher) {
            roktApi.get().getRoktIcons(roktIconsUrl)
        }

    companion object {
        private const val ROKT_EXPERIENCE_TYPE = "rokt-experience-type"
    }
}
