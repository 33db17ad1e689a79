package com.galrelor.connect.utils

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.views.dialog.ShareIntentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class IntentUtilsTest {

    @Test
    fun sharesABusinessThroughThePickedApp() {
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(9001, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val messenger = ComponentName("org.example.messenger", "org.example.messenger.Send")
        shadowOf(activity.packageManager).addActivityIfNotPresent(messenger)
        shadowOf(activity.packageManager).addIntentFilterForActivity(messenger,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })

        IntentUtils.shareBusinessIntent(activity, location)
        idleUntil { activity.supportFragmentManager.fragments.any { it is ShareIntentDialog } }
        val dialog = activity.supportFragmentManager.fragments.first { it is ShareIntentDialog } as ShareIntentDialog
        val list = dialog.requireView().findViewById<ViewGroup>(R.id.resolve_info_list)!!
        idleUntil { list.visibility == View.VISIBLE }
        // The rows hold the apps that take a text share; tap the only one.
        val cells = (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
            .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
        assertEquals(1, cells.size)
        cells[0].performClick()

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(messenger, sent.component)
        assertEquals(Intent.ACTION_SEND, sent.action)
        val text = sent.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith(location!!.combinedSiteLocationName + " http"))
    }
}
