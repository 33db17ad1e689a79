/*
 * Tests the Explore home screen in two ways. The first test hosts ExploreHomeFragment alone in a
 * plain FragmentActivity, taps the first category tile and the Beauty tile, and reads the intents
 * they start from Robolectric's shadow activity. The second signs in and opens Explore from
 * MainActivity's navigation bar. After a full layout, it checks where the first two category tiles
 * sit and what text each vertical tile shows.
 */
package com.galrelor.connect.explore.home

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.explore.result.ExploreResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class ExploreHomeFragmentTest {

    @Test
    fun categoryAndVerticalTilesOpenTheirResults() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ExploreHomeFragment()).commitNow()
        // The looper is idled so work posted while the fragment was added finishes before the grid
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val grid = activity.findViewById<RecyclerView>(R.id.explore_categories_list)!!
        // A fixed 1080x4000 layout makes the grid bind its rows; without it the view holder lookup
        // returns null.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 4000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity removes the intent it returns, so the later call reads the Beauty
        // tap's intent, not this one.
        val category = shadowOf(activity).nextStartedActivity
        assertEquals(ExploreResultActivity::class.java.name, category.component?.className)
        // The first tile is expected to pass the yoga sub-vertical string as its category extra.
        assertEquals(activity.getString(R.string.fitness_subvertical_yoga), category.getStringExtra(ExploreResultActivity.KEY_BUNDLE_CATEGORY))

        activity.findViewById<android.view.View>(R.id.explore_home_beauty_image)!!.performClick()
        assertEquals("Beauty", shadowOf(activity).nextStartedActivity.getStringExtra("KEY_BUNDLE_VERTICAL_NAME"))
    }

    /** On the Explore tab, the category tiles stand in two columns, and the Fitness, Wellness and Beauty tiles each show their word. */
    @Test
    fun categoriesStandInTwoColumnsAndVerticalTilesShowTheirWords() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(R.id.container_nav_explore)!!.performClick()
        idleUntil { main.findViewById<android.view.View>(R.id.explore_categories_list)?.isShown == true }
        layOut(main.window.decorView)
        val grid = main.findViewById<RecyclerView>(R.id.explore_categories_list)!!
        val (first, second) = (0..1).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
        // Two columns means the first two tiles share a top and the second starts at or past the
        // first's right edge; the message prints both corners if this fails.
        assertTrue("${first.left},${first.top} ${second.left},${second.top}", first.top == second.top && second.left >= first.right)
        val words = listOf(R.id.explore_home_fitness_image, R.id.explore_home_wellness_image, R.id.explore_home_beauty_image)
            .map { visibleTexts(main.findViewById<android.view.View>(it)!!.parent as android.view.View) }
        assertEquals(listOf(listOf("Fitness"), listOf("Wellness"), listOf("Beauty")), words)
    }
}
