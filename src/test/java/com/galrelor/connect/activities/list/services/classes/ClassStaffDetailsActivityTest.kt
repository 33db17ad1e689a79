/*
 * A Robolectric test that opens an instructor's screen from a staff deep link, checks her name and
 * a class of hers, and taps her favourite heart. It then reads the user's favourite staff through
 * the repository to confirm the add, and removes that favourite at the end.
 */
package com.galrelor.connect.activities.list.services.classes

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.SettingsActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff
import com.galrelor.connect.visibleTexts
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class ClassStaffDetailsActivityTest {

    /** An instructor's link opens her screen with her classes, and her heart adds her to the user's favourite staff. */
    @Test
    fun instructorLinkShowsHerClassesAndHerHeartFavouritesHer() {
        signIn()
        // The link is set before the activity is built, because the test expects that launch to
        // start ClassStaffDetailsActivity from it.
        StaticInstance.deepLinkedData = Uri.parse(DeepLinkUtils.DEEPLINK_SCHEME + "location/9001/staff/11")
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idleUntil { true }
        // generateSequence stops at the first null, so intents for other activities are skipped
        // and first throws NoSuchElementException if none targets ClassStaffDetailsActivity.
        val intent = generateSequence { shadowOf(screen).nextStartedActivity }
            .first { it.component?.className == ClassStaffDetailsActivity::class.java.name }
        val activity = Robolectric.buildActivity(ClassStaffDetailsActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.staff_name_title)!!
        // Waiting for both the name and a class row means the assertion below runs only once the
        // screen's data has arrived.
        idleUntil { name.text.isNotEmpty() && "Sunrise Flow" in visibleTexts(activity.window.decorView) }
        assertEquals("Jordan Lee", name.text.toString())

        val heart = activity.findViewById<View>(R.id.staff_favorite_heart)!!
        idleUntil { heart.visibility == View.VISIBLE }
        heart.performClick()
        // the heart is enabled again once the server has answered the add
        idleUntil { heart.isEnabled && heart.isActivated }
        var favourites: List<FavoriteStaff>? = null
        ServiceLocator.favoriteStaffRepository.getFavoriteStaff({ favourites = it }, { throw it!! }, true)
        idleUntil { favourites != null }
        // single throws if StaffId 11 is absent or listed twice, so exactly one favourite entry
        // must exist for her.
        val jordan = favourites!!.single { it.StaffId == 11L }
        // the server's favourites as they were
        var removed = false
        // Removal takes the favourite entry's own FavoriteUserStaffId, not the StaffId 11 matched
        // above.
        ServiceLocator.favoriteStaffRepository.removeFavoriteStaff(jordan.FavoriteUserStaffId, { removed = true }, { throw it!! })
        idleUntil { removed }
    }
}
