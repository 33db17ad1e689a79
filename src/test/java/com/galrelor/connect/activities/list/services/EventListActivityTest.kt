/*
 * Opens EventListActivity by a location's master id as a signed-in user and checks that an event's
 * title reaches the screen without the activity finishing.
 */
package com.galrelor.connect.activities.list.services

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.visibleTexts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class EventListActivityTest {

    @Test
    fun listsTheStudiosComingEvents() {
        signIn()
        // As the business details' events card opens it: by the location's master id.
        val intent = EventListActivity.newIntent(ApplicationProvider.getApplicationContext(), 9001)
        val activity = Robolectric.buildActivity(EventListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<View>(R.id.event_list_list_view)!!
        idleUntil { list.visibility == View.VISIBLE }
        val root = activity.window.decorView
        // Every call lays the whole window out at 1080 by 1920 before collecting the visible
        // texts, so rows added after loading are counted on a later poll.
        val texts = { root.measure(0, 0); root.layout(0, 0, 1080, 1920); visibleTexts(root) }
        idleUntil { texts().any { it.contains("Inversions Workshop") } }
        assertTrue(!activity.isFinishing)
    }
}
