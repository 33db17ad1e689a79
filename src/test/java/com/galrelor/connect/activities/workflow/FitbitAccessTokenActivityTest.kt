/*
 * Tests FitbitAccessTokenActivity's screen without completing a link. start builds the activity
 * with KEY_BUNDLE_SKIP_PROMPT set as the caller asks. With the prompt skipped, the activity opens
 * the authorization URL at once, and that URL's host, path, response type, redirect URI and scope
 * are checked. With the prompt shown, a denied redirect and a URI on another scheme must leave the
 * screen open with no token. A token already stored turns the button into an unlink button, and
 * confirming the dialog deletes the token.
 */
package com.galrelor.connect.activities.workflow

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken
import com.galrelor.android.util.api.service.oauth.OAuthDataService
import com.galrelor.data.services.OAuth2Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Linking Fitbit opens its authorization page; the redirect and the disconnect are handled on the screen. */
@RunWith(ConnectTestRunner::class)
class FitbitAccessTokenActivityTest {

    /**
     * The controller is returned rather than the activity, so a test can later deliver intents to
     * the same instance with newIntent.
     */
    private fun start(skipPrompt: Boolean) = Robolectric.buildActivity(
        FitbitAccessTokenActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), FitbitAccessTokenActivity::class.java).putExtra("KEY_BUNDLE_SKIP_PROMPT", skipPrompt)
    ).setup()

    @Test
    fun skipPromptOpensTheAuthorizationPage() {
        val activity = start(true).get()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        val url = opened.data!!
        assertEquals("www.fitbit.com", url.host)
        assertEquals("/oauth2/authorize", url.path)
        assertEquals("code", url.getQueryParameter("response_type"))
        // The redirect URI uses the app's own scheme; a redirect that uses another scheme is the
        // case the next test expects to be ignored.
        assertEquals("com.galrelor.connect.fitbit://oauth2redirect", url.getQueryParameter("redirect_uri"))
        assertTrue(url.getQueryParameter("scope")!!.contains("heartrate"))
        val button = activity.findViewById<TextView>(R.id.link_account_button)!!
        // The link label is formatted from the Fitbit title resource, so comparing against
        // getString stays right whatever the translation.
        assertEquals(activity.getString(R.string.link_fitbit_button_text, activity.getString(R.string.pref_title_fitbit)), button.text.toString())
    }

    @Test
    fun deniedRedirectKeepsTheScreenAndOtherSchemesAreIgnored() {
        val controller = start(false)
        val activity = controller.get()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("com.galrelor.connect.fitbit://oauth2redirect?error=access_denied")))
        // This URI carries a code on a foreign scheme and host. No token afterwards shows the
        // activity accepts only its own redirect URI.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/?code=abc")))
        // A condition that is true at once idles the looper a single time, letting any work posted
        // by the intents run before the asserts.
        idleUntil { true }
        assertFalse(activity.isFinishing)
        // The loading view staying GONE shows that neither intent started a token exchange.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_oauth_access_loading)!!.visibility)
        assertFalse(FitBitAPI.hasToken())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun disconnectDeletesTheToken() {
        // The token is stored before the activity starts, so the screen opens in its linked state.
        OAuthDataService.getInstance(OAuth2Params.FITBIT_OAUTH2, ApplicationProvider.getApplicationContext())
            .setToken(OAuthAccessToken().apply { accessToken = "fitbit-token"; expiresIn = 3600 })
        val activity = start(false).get()
        val button = activity.findViewById<TextView>(R.id.link_account_button)!!
        assertEquals(activity.getString(R.string.unlink_fitbit_button_text, activity.getString(R.string.pref_title_fitbit)), button.text.toString())
        button.performClick()
        idleUntil { true }
        // The confirmation dialog is found by its MBDOAuth tag once the click's posted work has
        // run.
        val dialog = activity.supportFragmentManager.fragments.first { it.tag == "MBDOAuth" }
        // The first dialog button confirms the disconnect. Afterwards the token must be gone, the
        // label must go back to the link text, and no activity may have been started.
        dialog.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
        idleUntil { true }
        assertFalse(FitBitAPI.hasToken())
        assertEquals(activity.getString(R.string.link_fitbit_button_text, activity.getString(R.string.pref_title_fitbit)), button.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
