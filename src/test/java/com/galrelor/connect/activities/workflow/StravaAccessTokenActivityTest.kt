/*
 * Checks that the link button opens Strava's authorization page with a state parameter, and that
 * two callbacks are refused. One carries a code with a mismatched state; the other has the right
 * state but an error. Neither callback may finish the screen, leave the loading view shown, store
 * a token or start an activity.
 */
package com.galrelor.connect.activities.workflow

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.api.strava.StravaAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Linking Strava opens its authorization page with a state; a redirect whose state differs is refused. */
@RunWith(ConnectTestRunner::class)
class StravaAccessTokenActivityTest {

    @Test
    fun linkOpensAuthorizationAndForeignStateIsRefused() {
        val controller = Robolectric.buildActivity(
            StravaAccessTokenActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), StravaAccessTokenActivity::class.java)
        ).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.link_account_button)!!.performClick()
        // The authorization page must be opened with a code response type, the app's callback
        // address, auto approval and a non-null state.
        val url = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("www.strava.com", url.host)
        assertEquals("code", url.getQueryParameter("response_type"))
        assertEquals("com.galrelor.connect.strava://oauth-callback", url.getQueryParameter("redirect_uri"))
        assertEquals("auto", url.getQueryParameter("approval_prompt"))
        val state = url.getQueryParameter("state")
        assertNotNull(state)

        // The code is present but the state differs from the one issued.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("com.galrelor.connect.strava://oauth-callback?code=abc&state=forged")))
        // The state matches, yet the callback carries an error instead of a code.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("com.galrelor.connect.strava://oauth-callback?error=access_denied&state=$state")))
        idleUntil { true }
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_oauth_access_loading)!!.visibility)
        // No token may be stored after either callback.
        assertFalse(StravaAPI.getInstance().hasToken())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
