/*
 * Sends the nonce request to the content management service through Volley. getNonceForToken picks
 * a base address from the app's current endpoint setting and adds the shared app headers plus a
 * bearer token. It then posts a JSON body holding ttl and passes the parsed NonceResponse or the
 * Volley error to the caller's callbacks. The request queue is taken from the shared data service
 * instance when the object is created.
 */
package com.galrelor.connect.utils.api.digitalwellness

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.google.gson.JsonObject
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.getGuestUserId
import com.galrelor.connect.utils.api.ApiCallUtils
import com.galrelor.connect.utils.api.digitalwellness.model.NonceResponse
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.http.MbDataService

class ContentManagementAPIImpl : ContentManagementAPI {
  private var requestQueue: RequestQueue = MbDataService.getServiceInstance().requestQueue

  /**
   * Only DEVELOPMENT maps to the development address; every other endpoint value goes to
   * PRODUCTION.
   */
  private fun getCurrentEndpoint(): DigitalWellnessEndpoint =
      ApiCallUtils.getEndpoint()
          .let { currentEndpoint ->
            if (currentEndpoint == Endpoint.DEVELOPMENT) DigitalWellnessEndpoint.DEVELOPMENT else DigitalWellnessEndpoint.PRODUCTION
          }

  /**
   * Built on every call, so the guest header follows the login state at request time.
   */
  private fun getBaseHeaders() = mutableMapOf(
      "X-MB-APP-NAME" to "Connect-Android",
      "X-MB-APP-VERSION" to "8.13.1",
      "X-MB-APP-BUILD" to "27601",
      "Content-Type" to "application/json"
  ).apply {
    if (MBAuth.isGuestUser()) {
      put("X-MB-GUEST-USER-ID", getGuestUserId())
    }
  }

  override fun getNonceForToken(accessToken: String, ttl: Int, success: (NonceResponse) -> Unit, error: (Throwable) -> Unit) {
    val urlBuilder = getCurrentEndpoint().contentManagement.buildUpon().appendEncodedPath("v1/auth/nonce")
    val headers = getBaseHeaders().toMutableMap().apply {
      put("Authorization", "Bearer $accessToken")
    }
    val bodyJsonObject = JsonObject().apply {
      addProperty("ttl", ttl)
    }
    val request = GsonRequest(
        Request.Method.POST,
        urlBuilder.toString(),
        NonceResponse::class.java,
        headers,
        bodyJsonObject.toJson(),
        { nonceResponse -> success(nonceResponse) },
        { volleyError -> error(volleyError) }
    )

    // Returns at once; one of the two callbacks runs later, when Volley delivers the result.
    requestQueue.add(request)
  }
}
