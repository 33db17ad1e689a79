package com.galrelor.views.dialog

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.fingerTapWords
import com.galrelor.connect.identityRedirect
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.withSeedList
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.data.services.MBAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

@RunWith(ConnectTestRunner::class)
class TermsOfUseDialogTest {

    /** The identity redirect for the seed's other account, whose accepted terms are an older version. */
    private fun redirectForOtherAccount(): Uri {
        val url = IdentityAPI.instance.getAuthorizationUrl().buildUpon().appendQueryParameter("login_hint", "sam.okafor@example.com").build()
        val connection = URL(url.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return Uri.parse(connection.getHeaderField("Location")).also { connection.disconnect() }
    }

    private fun startedMain(tour: TourActivity) = shadowOf(tour).nextStartedActivity?.component?.className == MainActivity::class.java.name

    /** A user who hasn't accepted the current terms gets the dialog at sign-in; accepting is stored. */
    @Test
    fun userWithOlderTermsMustAcceptTheCurrentOnes_acceptanceIsKept() {
        MBAuth.logout()
        val tour = Robolectric.buildActivity(TourActivity::class.java).setup()
            .apply { newIntent(Intent(Intent.ACTION_VIEW, redirectForOtherAccount())) }.get()
        idleUntil { tour.supportFragmentManager.findFragmentByTag(TermsOfUseDialog::class.java.name) != null }
        val dialog = tour.supportFragmentManager.findFragmentByTag(TermsOfUseDialog::class.java.name) as TermsOfUseDialog
        assertEquals(100002, MBAuth.getUser().id)
        assertFalse(generateSequence { shadowOf(tour).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name })

        dialog.requireView().findViewById<android.view.View>(R.id.accept_action)!!.performClick()
        idleUntil { startedMain(tour) }

        // Signing in again: the stand-in now reports the terms as accepted, so no dialog.
        val again = Robolectric.buildActivity(TourActivity::class.java).setup()
            .apply { newIntent(Intent(Intent.ACTION_VIEW, redirectForOtherAccount())) }.get()
        idleUntil { startedMain(again) }
        assertNull(again.supportFragmentManager.findFragmentByTag(TermsOfUseDialog::class.java.name))
        MBAuth.logout()
        signIn()
    }

    /** The prompt's "Terms of Use" link, tapped at its words, opens the terms' page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as drawn, so a touch at the words lands on them
    fun theTermsLinkOpensTheTermsPage() {
        MBAuth.logout()
        // a newer agreement than the user accepted, so sign-in asks again
        withSeedList("consumerAgreement", { it.replace("\"versionId\":302", "\"versionId\":303") }) {
            val tour = Robolectric.buildActivity(TourActivity::class.java).setup()
                .apply { newIntent(Intent(Intent.ACTION_VIEW, identityRedirect())) }.get()
            idleUntil { tour.supportFragmentManager.findFragmentByTag(TermsOfUseDialog::class.java.name)?.view != null }
            val description = tour.supportFragmentManager.findFragmentByTag(TermsOfUseDialog::class.java.name)!!
                .requireView().findViewById<TextView>(R.id.acceptance_description)!!
            while (shadowOf(tour).nextStartedActivity != null) continue
            fingerTapWords(description, "Terms of Use")
            val page = shadowOf(tour).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals("/company/legal/consumer-agreement", page.data!!.path)
        }
        signIn()
    }
}
