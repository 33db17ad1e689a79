/*
 * Tests TourActivity's version gate and its sign-in redirects, each starting signed out. The gate
 * is checked two ways: AppVersionManager.analyzeUpdateRequirement is called directly on version
 * lists, and tours are built inside withAppVersions with a JSON list, while the test waits on the
 * view model's updateRequirement and canNavigateToHome. Redirects reach the running tour through
 * controller.newIntent, and outcomes are read from MBAuth, from the error and update dialog tags,
 * and from the "Analytics" log tag.
 */
package com.galrelor.connect.activities

import android.content.Intent
import android.view.View
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.viewmodels.AbstractTourViewModel.UpdateRequirement
import com.galrelor.connect.identityRedirect
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppVersion
import com.galrelor.domain.AppVersionManager
import com.galrelor.connect.withAppVersions
import com.galrelor.views.dialog.MaterialOptionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(ConnectTestRunner::class)
class TourActivityTest {

    /**
     * Logging out before every test makes each one start signed out, whatever an earlier test
     * left.
     */
    @Before
    fun signedOut() = MBAuth.logout()

    /** The stand-in lists this release as current, so a fresh start offers no update and may go home. */
    @Test
    fun freshStartPassesTheVersionGate() {
        val tour = Robolectric.buildActivity(TourActivity::class.java).setup().get()
        // The wait accepts any non-null value, so the assertions below read the settled outcome
        // rather than the initial null.
        idleUntil { tour.viewModel.canNavigateToHome.value != null }
        assertEquals(UpdateRequirement.NONE, tour.viewModel.updateRequirement.value)
        assertEquals(true, tour.viewModel.canNavigateToHome.value)
        assertNull(tour.supportFragmentManager.findFragmentByTag("MBUpdateDialog"))
    }

    /** A listed status decides; a newer current release alone is no reason to prompt. */
    @Test
    fun updateRequirementFollowsThePublishedStatuses() {
        fun v(version: String, status: String) = AppVersion(version = version, platform = "android", status = status)
        val list = listOf(v("8.13.1", "Current"), v("8.12.0", "UpgradeAvailable"), v("8.0.0", "Retired"))
        // With 8.13.1 listed as Current, running 8.13.1 needs no update.
        assertEquals(UpdateRequirement.NONE, AppVersionManager.analyzeUpdateRequirement(list, "8.13.1"))
        // "8.12" is expected to match the listed "8.12.0", which is UpgradeAvailable, so the
        // update is optional.
        assertEquals(UpdateRequirement.OPTIONAL, AppVersionManager.analyzeUpdateRequirement(list, "8.12"))
        // 8.5.0 lies between the retired 8.0.0 and the upgrade-available 8.12.0, so the update is
        // still only optional.
        assertEquals(UpdateRequirement.OPTIONAL, AppVersionManager.analyzeUpdateRequirement(list, "8.5.0"))
        // 7.9 is below the retired 8.0.0, so the update is required.
        assertEquals(UpdateRequirement.REQUIRED, AppVersionManager.analyzeUpdateRequirement(list, "7.9"))
        // With only a newer Current release listed, an older running version gets NONE.
        assertEquals(UpdateRequirement.NONE, AppVersionManager.analyzeUpdateRequirement(listOf(v("8.13.1", "Current")), "8.12.0"))
    }

    /** With an older release retired, the listed current release opens; a newer retired release forces the update (no skip), a newer upgrade-available one offers it. */
    @Test
    fun newerReleasesForceOrOfferTheUpdate() {
        fun dialog(tour: TourActivity) = tour.supportFragmentManager.findFragmentByTag("MBUpdateDialog") as? MaterialOptionDialog
        // The tour is built and awaited inside the withAppVersions block, so its check sees the
        // given list, and the lateinit carries the tour out of the block.
        fun start(newest: String, status: String, ready: (TourActivity) -> Boolean): TourActivity {
            lateinit var tour: TourActivity
            // Each list holds the newest release under test plus a retired 8.0.0.
            withAppVersions("""[{"Version":"$newest","Platform":"android","Status":"$status"},{"Version":"8.0.0","Platform":"android","Status":"Retired"}]""") {
                tour = Robolectric.buildActivity(TourActivity::class.java).setup().get()
                idleUntil { ready(tour) }
            }
            return tour
        }

        val current = start("8.13.1", "Current") { it.viewModel.canNavigateToHome.value == true }
        assertEquals(UpdateRequirement.NONE, current.viewModel.updateRequirement.value)
        assertNull(dialog(current))

        // A retired release newer than the running one should bring up the dialog, so the wait is
        // for the dialog's view.
        val required = start("8.14.0", "Retired") { dialog(it)?.view != null }
        assertEquals(UpdateRequirement.REQUIRED, required.viewModel.updateRequirement.value)
        assertFalse(required.viewModel.canNavigateToHome.value == true)
        // The second button is hidden, so a required update offers no way past it.
        assertFalse(dialog(required)!!.requireView().findViewById<View>(R.id.dialog_material_button2)!!.isShown)

        val optional = start("8.14.0", "UpgradeAvailable") { dialog(it)?.view != null }
        // Clicking the second button skips the optional update, after which the wait expects the
        // tour to allow going home.
        dialog(optional)!!.requireView().findViewById<View>(R.id.dialog_material_button2)!!.performClick()
        idleUntil { optional.viewModel.canNavigateToHome.value == true }
    }

    /** "Get started" opens the identity server's authorization page for the app's redirect. */
    @Test
    fun getStartedOpensTheIdentitySignInPage() {
        val tour = Robolectric.buildActivity(TourActivity::class.java).setup().get()
        idleUntil { tour.viewModel.canNavigateToHome.value != null }
        tour.findViewById<View>(R.id.buttonGetStarted)!!.performClick()
        idleUntil { true }
        // Drains every started intent into a list, and single then demands exactly one VIEW
        // intent.
        val started = generateSequence { shadowOf(tour).nextStartedActivity }.toList()
        val page = started.single { it.action == Intent.ACTION_VIEW }.data!!
        assertEquals("/connect/authorize", page.path)
        assertEquals(IdentityAPI.instance.oauthParams.redirectUri, page.getQueryParameter("redirect_uri"))
        assertEquals("code", page.getQueryParameter("response_type"))
    }

    /** A cancelled sign-in or a code the server refuses leaves the user signed out; the refusal shows an error. */
    @Test
    fun failedRedirectsLeaveTheUserSignedOut() {
        val controller = Robolectric.buildActivity(TourActivity::class.java).setup()
        // clearQuery keeps the redirect's scheme, host and path but drops its parameters, so each
        // case below sets only the ones it needs.
        val redirect = identityRedirect().buildUpon().clearQuery()
        controller.newIntent(Intent(Intent.ACTION_VIEW, redirect.appendQueryParameter("error", "access_denied").build()))
        idleUntil { true }
        assertFalse(MBAuth.isLoggedIn())
        // A cancelled sign-in shows no error dialog.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("TourActivityErrorDialog"))

        // A code the server never issued makes the exchange fail, which should show the error
        // dialog.
        val refused = identityRedirect().buildUpon().clearQuery().appendQueryParameter("code", "code-never-issued").build()
        controller.newIntent(Intent(Intent.ACTION_VIEW, refused))
        idleUntil { controller.get().supportFragmentManager.findFragmentByTag("TourActivityErrorDialog") != null }
        assertFalse(MBAuth.isLoggedIn())
    }

    /** A sign-in begun from "Get started" sends the redirect's authorization code with its completed shared-login event. */
    @Test
    fun sharedLoginEventsCarryTheAuthorizationCode() {
        val controller = Robolectric.buildActivity(TourActivity::class.java).setup()
        idleUntil { controller.get().viewModel.canNavigateToHome.value != null }
        controller.get().findViewById<View>(R.id.buttonGetStarted)!!.performClick()
        idleUntil { true }
        val redirect = identityRedirect()
        controller.newIntent(Intent(Intent.ACTION_VIEW, redirect))
        val code = redirect.getQueryParameter("code")!!
        // sent is a lambda, so each call reads the log afresh for completed authentication events.
        val sent = { ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { "key=authentication" in it && "action_completed" in it } }
        // runCatching keeps a failed wait from ending the test, so the assertion below runs and
        // reports what was logged.
        runCatching { idleUntil { sent().isNotEmpty() } }
        // Exactly one completed event must carry this redirect's code, so a missing code and a
        // duplicate both fail.
        assertEquals(sent().toString(), 1, sent().count { "auth_code=$code" in it })
    }
}
