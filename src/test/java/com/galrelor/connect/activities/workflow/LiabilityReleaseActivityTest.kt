/*
 * Tests LiabilityReleaseActivity against the gateway's waiver data for one location. The file's
 * two helpers read a location from the repository and a site's liability release from SwamisAPI,
 * each waiting until its callback fills a local. The activity reads its waiver from
 * StaticInstance.liabilityRelease, so that field is set before each launch. Agreeing must clear
 * isRequireInConsumerMode on the server for the signed-in account, and only for that account: the
 * second test signs in as the first account again and compares its flag with the value read
 * before.
 */
package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.widget.TextView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.LiabilityRelease
import com.galrelor.domain.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class LiabilityReleaseActivityTest {

    /** The waiver that the gateway asks for is shown; "I agree" signs it there and the screen returns RESULT_OK. */
    @Test
    fun agreeingSignsTheWaiverOnTheServer() {
        signIn()
        val location = location(9002)
        // The activity takes its waiver from StaticInstance, so the release is fetched for this
        // site first and stored there before the activity is built.
        StaticInstance.liabilityRelease = liabilityRelease(location.siteId)
        val activity = Robolectric.buildActivity(LiabilityReleaseActivity::class.java,
            LiabilityReleaseActivity.newIntent(RuntimeEnvironment.getApplication(), location, "", "")).setup().get()
        val banner = activity.findViewById<TextView>(R.id.liability_release_banner)!!
        // The waiver text is checked only after the banner shows the business name, so the screen
        // has finished loading.
        idleUntil { banner.text.contains("Ironworks") }
        assertTrue(activity.findViewById<TextView>(R.id.liability_release_text)!!.text.contains("at my own risk"))
        activity.findViewById<android.view.View>(R.id.liability_release_confirm_button)!!.performClick()
        idleUntil { shadowOf(activity).resultCode == Activity.RESULT_OK }
        // The release is fetched again after agreeing, so the flag comes from the server and not
        // from the copy held by the screen.
        assertFalse(liabilityRelease(location.siteId).isRequireInConsumerMode)
    }

    /** A waiver that the second account signs is its own: the first account's stays as it was. */
    @Test
    fun aWaiverSignedByOneAccountIsNotSignedForAnother() {
        signIn()
        val location = location(9002)
        // The first account's flag is read before the second account signs anything, as the
        // baseline compared at the end.
        val firstAccounts = liabilityRelease(location.siteId).isRequireInConsumerMode
        signIn("sam.okafor@example.com")
        // StaticInstance is reset with the second account's release, so the screen does not reuse
        // the one fetched for the first account.
        StaticInstance.liabilityRelease = liabilityRelease(location.siteId)
        val activity = Robolectric.buildActivity(LiabilityReleaseActivity::class.java,
            LiabilityReleaseActivity.newIntent(RuntimeEnvironment.getApplication(), location, "", "")).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.liability_release_banner)!!.text.contains("Ironworks") }
        activity.findViewById<android.view.View>(R.id.liability_release_confirm_button)!!.performClick()
        idleUntil { shadowOf(activity).resultCode == Activity.RESULT_OK }
        assertFalse(liabilityRelease(location.siteId).isRequireInConsumerMode)
        signIn()
        // signIn with no argument returns to the first account, whose flag must still equal the
        // baseline taken before.
        assertEquals(firstAccounts, liabilityRelease(location.siteId).isRequireInConsumerMode)
    }
}

private fun location(masterLocationId: Int): Location {
    var found: Location? = null
    // The callbacks fill a local that idleUntil polls; any error is rethrown, so a failed lookup
    // fails the test instead of waiting.
    ServiceLocator.locationRepository.getLocation(masterLocationId, { found = it }, { throw it }, false, false)
    idleUntil { found != null }
    return found!!
}

private fun liabilityRelease(siteId: Int): LiabilityRelease {
    var release: LiabilityRelease? = null
    // The gateway response is unwrapped through data and attributes into the domain
    // LiabilityRelease. A missing part throws, which ends the test.
    SwamisAPI.getInstance().getLiabilityRelease(siteId, "MB", { release = it.data!!.attributes!!.toDomainModel() }, { throw it })
    idleUntil { release != null }
    return release!!
}
