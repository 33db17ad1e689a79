package com.galrelor.connect.utils.api.strava

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.services.StravaSyncReceiver
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.Endpoint
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.OAuth2Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The class-end sync (StravaSyncReceiver → runStravaSyncAPI) posts nothing for a class not attended, and tries again later. */
@RunWith(ConnectTestRunner::class)
class StravaRepositoryTest {

    @Test
    fun classNotSignedInIsNotPostedAndRetried() {
        signIn()
        val context = ApplicationProvider.getApplicationContext<Context>()
        var linked = false
        StravaAPI.getInstance().getAccessToken(stravaCode(), { linked = true }, { throw AssertionError(it) })
        idleUntil { linked }

        // The next Live Breathwork at Still Water (site 5003), a livestream at the top of every hour, so that it ends within the day whenever the test runs; not signed in to here.
        val intent = Intent(context, StravaSyncReceiver::class.java).putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", 30600L)
            .putExtra("KEY_SITE_ID", 5003).putExtra("KEY_USER_ID", MBAuth.getUser().id)
        StravaSyncReceiver().onReceive(context, intent)
        val alarmManager = context.getSystemService(AlarmManager::class.java)!!
        val alarms = shadowOf(alarmManager)
        fun retry() = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.getLongExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", 0) == 30600L }
        idleUntil { retry() != null }

        val first = retry()!!
        assertTrue(first.triggerAtTime >= System.currentTimeMillis() + 3_600_000 - 60_000)
        val list = URL(OAuth2Params.STRAVA_OAUTH2.apiUrl + "athlete/activities").openConnection() as HttpURLConnection
        list.setRequestProperty("Authorization", "Bearer " + StravaAPI.getInstance().SERVICE.token.accessToken)
        assertEquals(200, list.responseCode)
        assertTrue(!list.inputStream.use { it.readBytes().decodeToString() }.contains("Live Breathwork"))

        // The retry going off within the day looks at the class again and sets its retry once more.
        alarmManager.cancel(first.operation!!)
        StravaSyncReceiver().onReceive(context, shadowOf(first.operation).savedIntent)
        idleUntil { retry() != null }
        StravaAPI.getInstance().deleteToken()
    }

    /** The browser's part: the stand-in's authorization page answers the app's authorization URL with a redirect carrying a code. */
    private fun stravaCode(): String {
        val c = URL(Endpoint.local(OAuth2Params.STRAVA_OAUTH2.authorizationUrl)).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        return Uri.parse(c.getHeaderField("Location")).getQueryParameter("code")!!.also { c.disconnect() }
    }
}
