package com.galrelor.connect.explore.home

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.explore.result.ExploreResultActivity
import org.junit.Assert.assertEquals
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
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val grid = activity.findViewById<RecyclerView>(R.id.explore_categories_list)!!
        grid.measure(0, 0); grid.layout(0, 0, 1080, 4000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val category = shadowOf(activity).nextStartedActivity
        assertEquals(ExploreResultActivity::class.java.name, category.component?.className)
        assertEquals(activity.getString(R.string.fitness_subvertical_yoga), category.getStringExtra(ExploreResultActivity.KEY_BUNDLE_CATEGORY))

        activity.findViewById<android.view.View>(R.id.explore_home_beauty_image)!!.performClick()
        assertEquals("Beauty", shadowOf(activity).nextStartedActivity.getStringExtra("KEY_BUNDLE_VERTICAL_NAME"))
    }
}
