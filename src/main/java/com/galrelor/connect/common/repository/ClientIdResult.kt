/*
 * Asks the legacy identity API to link the signed-in user to the visit's site, and returns that
 * site id together with the raw HTTP response.
 */
package com.galrelor.connect.common.repository

import com.galrelor.android.api.identity.model.PutBusinessLinkResponse
import com.galrelor.connect.utils.api.identity.IdentityLegacyAPI
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit

import retrofit2.Response

/**
 * A visit without a location yields the text "null" as the site id, both in the pair and in the
 * request.
 */
internal suspend fun clientIdResult(visit: Visit): Pair<String, Response<PutBusinessLinkResponse>> {
    with(visit) {
        return Pair(
            first = location?.siteId.toString(),
            second = IdentityLegacyAPI(ServiceLocator.pickASpotOkHttpClient)
                .putBusinessLink(MBAuth.getUser()?.identityUserId ?: "", location?.siteId.toString())
        )
    }
}
