package com.galrelor.connect.activities.list.services.classes

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.IntentUtil
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.domain.ClassTypeVisit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class RebookClassListActivityTest {

    @Test
    fun rebookingAPastClassListsItsComingTimesAtThatStudio() {
        signIn()
        // Launched from the visit history's activity (RoutineVisitFragment's context).
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A past visit of Evening Yin (seed: site 5001, location 1, description 42, four days a week).
        val visit = ClassTypeVisit(5001, 1L, "Evening Yin", "Class", "Sam Patel").apply {
            ClassDescriptionId = 42; SiteLocationID = 1; MasterLocationID = 9001
        }
        IntentUtil.launchRebookActivity(host, visit)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RebookClassListActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(RebookClassListActivity::class.java, intent).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.class_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Evening Yin runs on four days of the coming week; no other class of the studio is listed.
        assertEquals(4, list.adapter!!.itemCount)
        assertTrue(activity.requireViewById<View>(R.id.no_items_container).visibility != View.VISIBLE)
    }
}
