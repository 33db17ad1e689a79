package com.galrelor.connect.activities.details

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.SettingsActivity
import com.galrelor.connect.activities.list.services.classes.ClassStaffDetailsActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.data.StaticInstance
import com.galrelor.views.ClassListRowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class ClassTypeDetailsActivityTest {

    /** A plain class's details (no livestream, no fitness data) show neither the livestream note nor the fitness tracker badge. */
    @Test
    fun aPlainClassShowsNoLivestreamNoteOrFitnessBadge() {
        signIn()
        val activity = openClass(5001, 30203L, "Evening Yin")
        assertFalse(activity.findViewById<View>(R.id.tv_livestream_info)!!.isShown)
        assertFalse(activity.findViewById<View>(R.id.activity_class_details_fitbit_badge_view)!!.isShown)
        // nor a review of a class not yet taken, an empty highlights header or a loader that stays
        assertTrue(visibleTexts(activity.window.decorView).none { it in setOf("Leave a review", "Edit review", "Highlights", "Loading…") })
    }

    /** A last-minute offer opens the class by site and class instance id; the class is shown with its studio and its neighborhood, bookable. */
    @Test
    fun showsTheClassFromSiteAndInstanceId() {
        signIn()
        val activity = openClass(5001, 30105L, "Sunrise Flow")
        val card = visibleTexts(activity.findViewById(R.id.class_detail_card)!!)
        assertTrue(card.toString(), "Waterfront" in card)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.class_event_type_cancel_button)!!.visibility)
    }

    /** A class with reviews on the server shows its average rating and its reviews, under their headers. */
    @Test
    fun showsTheClassRatingAndReviews() {
        signIn()
        val activity = openClass(5001, 30105L, "Sunrise Flow")
        // the average is of the class's reviews on the server (the seeded two and those other tests add)
        val average = activity.findViewById<View>(R.id.average_ratings_container)!!
        idleUntil { "Lovely teachers and a calm room." in visibleTexts(activity.window.decorView) && visibleTexts(average).firstOrNull()?.matches(Regex("\\d\\.\\d")) == true }
        assertTrue(visibleTexts(activity.window.decorView).containsAll(listOf("About this studio", "Ratings and reviews")))
    }

    /** A class with two reviews lists them one under the other, each as wide as the screen, laid out at the window's size. */
    @Test
    fun listsTheReviewsOneUnderTheOther() {
        signIn()
        val activity = openClass(5001, 30105L, "Sunrise Flow")
        val reviews = activity.findViewById<android.view.ViewGroup>(R.id.ratings_container)!!
        idleUntil { reviews.childCount >= 2 }
        layOut(activity.window.decorView)
        val (first, second) = listOf(reviews.getChildAt(0), reviews.getChildAt(1))
        assertTrue("${first.bottom} <= ${second.top}", first.bottom <= second.top && first.width > 0 && second.width == first.width)
    }

    /** The reviews, below the fold in the window, come into view when the details are scrolled down to them. */
    @Test
    fun scrollsDownToTheReviews() {
        signIn()
        val activity = openClass(5001, 30105L, "Sunrise Flow")
        val reviews = activity.findViewById<android.view.ViewGroup>(R.id.ratings_container)!!
        idleUntil { reviews.childCount > 0 && !reviews.isLayoutRequested }
        assertFalse(reviews.getGlobalVisibleRect(Rect()))
        activity.findViewById<NestedScrollView>(R.id.activity_class_details_scroll)!!.scrollTo(0, reviews.bottom)
        assertTrue(reviews.getGlobalVisibleRect(Rect()))
    }

    /** The class's instructor row ("View profile") opens that instructor's screen. */
    @Test
    fun instructorRowOpensTheInstructor() {
        signIn()
        val activity = openClass(5001, 30105L, "Sunrise Flow")
        activity.findViewById<View>(R.id.class_type_staff_view)!!.performClick()
        val staff = Robolectric.buildActivity(ClassStaffDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val name = staff.findViewById<TextView>(R.id.staff_name_title)!!
        idleUntil { name.text.toString() == "Jordan Lee" }
    }

    /** A class link opened after a class row was tapped (on the instructor's screen) shows the linked class. */
    @Test
    fun aClassLinkAfterARowTapShowsTheLinkedClass() {
        signIn()
        val staff = Robolectric.buildActivity(ClassStaffDetailsActivity::class.java,
            openLink("location/9001/staff/11", ClassStaffDetailsActivity::class.java)).setup().get()
        lateinit var row: View
        idleUntil { rowOf(staff.window.decorView)?.also { row = it } != null }
        row.performClick()
        Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, shadowOf(staff).nextStartedActivityForResult.intent).setup()
        val linked = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java,
            openLink("location/9002/class/30301", ClassTypeDetailsActivity::class.java)).setup().get()
        idleUntil { linked.supportActionBar!!.title == "Power Cycle" }
    }
}

/** The intent of the screen [screen] that the app's link [path] opens, as a link pending when a screen resumes is handled. */
private fun openLink(path: String, screen: Class<*>): Intent {
    StaticInstance.deepLinkedData = Uri.parse(DeepLinkUtils.DEEPLINK_SCHEME + path)
    val host = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    idleUntil { StaticInstance.deepLinkedData == null }
    return generateSequence { shadowOf(host).nextStartedActivity }.first { it.component?.className == screen.name }
}

private fun rowOf(view: View): View? = when (view) {
    is ClassListRowView -> view
    is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { rowOf(view.getChildAt(it)) }
    else -> null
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
