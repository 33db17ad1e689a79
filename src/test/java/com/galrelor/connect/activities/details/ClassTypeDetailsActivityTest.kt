package com.galrelor.connect.activities.details

import android.content.Intent
import android.view.View
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.data.StaticInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(ConnectTestRunner::class)
class ClassTypeDetailsActivityTest {

    /** Job 22: a plain class's details (no livestream, no fitness data) show neither the livestream note nor the fitness tracker badge. */
    @Test
    fun aPlainClassShowsNoLivestreamNoteOrFitnessBadge() {
        signIn()
        val activity = openClass(5001, 30203L, "Evening Yin")
        assertFalse(activity.findViewById<View>(R.id.tv_livestream_info)!!.isShown)
        assertFalse(activity.findViewById<View>(R.id.activity_class_details_fitbit_badge_view)!!.isShown)
    }

    /** Job 25: a last-minute offer opens the class by site and class instance id; the class is shown with its studio, bookable. */
    @Test
    fun showsTheClassFromSiteAndInstanceId() {
        signIn()
        val activity = openClass(5001, 30105L, "Sunrise Flow")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.class_event_type_cancel_button)!!.visibility)
    }
}

/** The details of class instance [id] at site [site], opened by site and instance id as a last-minute offer does, once they show the class [title] and its Book button. */
internal fun openClass(site: Int, id: Long, title: String): ClassTypeDetailsActivity {
    StaticInstance.selectedClassTypeObject = null
    val intent = Intent(RuntimeEnvironment.getApplication(), ClassTypeDetailsActivity::class.java)
        .putExtra("KEY_SITE_ID", site)
        .putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", id)
    val activity = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, intent).setup().get()
    idleUntil { activity.supportActionBar!!.title == title && activity.findViewById<View>(R.id.class_event_type_book_button)!!.visibility == View.VISIBLE }
    return activity
}
