package com.galrelor.connect

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.data.services.MBAuth
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.runners.model.FrameworkMethod
import java.lang.reflect.Method
import standin.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * Robolectric, with the stand-in API servers (stubs/standin) started once per test JVM and the
 * app's Endpoint pointed at them before the app starts. Each test is a new app process, so the
 * library singletons that ConnectApp.onCreate sets once per process are cleared after each test.
 */
class ConnectTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        standInBase
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        bootstrappedMethod.declaringClass.classLoader.loadClass("com.squareup.picasso.Picasso").getDeclaredField("singleton")
            .apply { isAccessible = true }.set(null, null)
        super.afterTest(method, bootstrappedMethod)
    }
}

private val standInBase: String by lazy {
    System.getProperty(Endpoint.BASE_PROPERTY)
        ?: StandInServer.start(0).baseUrl().also { System.setProperty(Endpoint.BASE_PROPERTY, it) }
}

/** Runs the main looper until [done] holds, while the app's network calls answer on their own threads. */
fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** The redirect that the stand-in identity server answers the app's authorization URL with (it carries a new code). */
fun identityRedirect(): Uri {
    val connection = URL(IdentityAPI.instance.getAuthorizationUrl().toString()).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    return Uri.parse(connection.getHeaderField("Location")).also { connection.disconnect() }
}

/** Signs the seeded user in as the app does: TourActivity receives the identity redirect and redeems its code. */
fun signIn() {
    val tour = Robolectric.buildActivity(TourActivity::class.java).setup()
    tour.newIntent(Intent(Intent.ACTION_VIEW, identityRedirect()))
    idleUntil { MBAuth.isLoggedIn() && MBAuth.getUser() != null }
}
