/*
 * Runs the Fitbit authorization-code flow of FitbitAccessTokenActivity against the local
 * endpoints. With the prompt skipped, the activity opens the authorization page. redirectFrom
 * requests that page locally and reads the redirect it answers with, and the redirect goes back to
 * the same activity as a new intent. After that, the stored access token must be accepted by the
 * local profile endpoint, and the tracker and time zone preferences must be set. The token is
 * deleted before and after the test, so OAuth storage left by other tests cannot affect it.
 */
package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.util.api.service.oauth.OAuthDataService
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.data.services.OAuth2Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The Fitbit redirect with a code ends with the app holding the token the stand-in issued for it. */
@RunWith(ConnectTestRunner::class)
class FitbitAccessTokenActivityRedirectTest {

    @Test
    fun redirectWithCodeLinksTheAccount() {
        FitBitAPI.deleteToken()
        val controller = Robolectric.buildActivity(
            FitbitAccessTokenActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), FitbitAccessTokenActivity::class.java).putExtra("KEY_BUNDLE_SKIP_PROMPT", true)
        ).setup()
        val activity = controller.get()
        // The browser's part: the authorization page the app opened answers with the redirect.
        val page = shadowOf(activity).nextStartedActivity.data!!.toString()
        // The controller delivers the redirect to the activity that is already running instead of
        // creating a new one, which is the path a returning redirect takes.
        controller.newIntent(Intent(Intent.ACTION_VIEW, redirectFrom(page)))
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(FitBitAPI.hasToken())
        val token = OAuthDataService.getInstance(OAuth2Params.FITBIT_OAUTH2, ApplicationProvider.getApplicationContext()).token.accessToken
        // Endpoint.local points the Fitbit profile URL at the local server, so a 200 for this
        // Bearer token shows the stored token is the one issued for the code.
        val profile = URL(Endpoint.local("https://api.fitbit.com/1/user/-/profile.json")).openConnection() as HttpURLConnection
        profile.setRequestProperty("Authorization", "Bearer $token")
        assertEquals(200, profile.responseCode)
        assertEquals("fitbit_", SharedPreferencesUtils.getCurrentFitnessTracker())
        // The user time zone is expected from the profile fetched during linking, so this checks
        // the activity stored that profile as well as the token.
        assertEquals("America/Los_Angeles", SharedPreferencesUtils.getFitbitUserTimezone().id)
        FitBitAPI.deleteToken()
    }

    private fun redirectFrom(page: String): Uri {
        val c = URL(Endpoint.local(page)).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header of the redirect response, which holds
        // the redirect URI and its code, can be read.
        c.instanceFollowRedirects = false
        return Uri.parse(c.getHeaderField("Location")).also { c.disconnect() }
    }
}
