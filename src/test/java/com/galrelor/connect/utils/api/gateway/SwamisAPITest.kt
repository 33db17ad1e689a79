/*
 * Checks SwamisAPI against the gateway after signIn. The first test sends a user-info request and
 * a location search together, waits for both, and checks that each response's data deserializes
 * into its resource type with the expected attributes. The second test replaces the stored token
 * with an expired copy and checks that the user-info call still succeeds, with a new token whose
 * expiration lies in the future.
 */
package com.galrelor.connect.utils.api.gateway

import com.android.volley.VolleyError
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.model.GatewayLocationResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayUserInfoResponse
import com.galrelor.connect.utils.api.gateway.serialization.LocationResource
import com.galrelor.connect.utils.api.gateway.serialization.UserInfoResource
import com.galrelor.data.services.MBAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Date

/** The gateway client's JSON:API documents, and its handling of an expired token. */
@RunWith(ConnectTestRunner::class)
class SwamisAPITest {

    @Test
    fun userInfoAndLocationsDeserializeIntoTheirResources() {
        signIn()
        var info: GatewayUserInfoResponse? = null
        // Errors are thrown from the error callback, so any failed request fails the test.
        SwamisAPI.getInstance().getUserInfo({ info = it }, { throw it })
        var locations: GatewayLocationResponse? = null
        // The search for "Harbor" should return exactly one location, as single below requires.
        SwamisAPI.getInstance().searchLocations(0, 20, null, null, null, "Harbor", null, null, null, null, "Distance", { locations = it }, { throw it })
        // Both requests are in flight at once; the test waits until both callbacks have run.
        idleUntil { info != null && locations != null }

        // data is checked by type, so a document that deserialized into some other resource class
        // fails.
        assertTrue(info!!.data is UserInfoResource)
        assertEquals("Alex", info!!.data!!.attributes!!.firstName)
        val harbor = locations!!.data!!.single()
        assertTrue(harbor is LocationResource)
        assertEquals("Harbor Yoga", harbor.attributes!!.name)
        assertEquals("Harbor Yoga Studio", harbor.attributes!!.locationName)
    }

    @Test
    fun expiredTokenIsRefreshedBeforeTheCall() {
        signIn()
        val old = MBAuth.getUserToken()
        // Same access and refresh tokens, but with an expiration of Date(0), the epoch, so the
        // token reads as expired.
        MBAuth.setToken(OAuthAccessToken().apply {
            accessToken = old.accessToken; refreshToken = old.refreshToken; tokenType = old.tokenType; expiration = Date(0)
        })
        var info: GatewayUserInfoResponse? = null
        var error: VolleyError? = null
        SwamisAPI.getInstance().getUserInfo({ info = it }, { error = it })
        // The test waits for either callback, so a failed refresh ends the wait too and then fails
        // at assertNull.
        idleUntil { info != null || error != null }

        assertNull(error)
        assertEquals("Alex", info!!.data!!.attributes!!.firstName)
        // A different access token that expires in the future shows that the refresh happened
        // before the call went through.
        assertNotEquals(old.accessToken, MBAuth.getUserToken().accessToken)
        assertTrue(MBAuth.getUserToken().expiration.after(Date()))
    }
}
