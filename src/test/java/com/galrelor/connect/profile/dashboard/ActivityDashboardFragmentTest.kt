package com.galrelor.connect.profile.dashboard

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.FitbitAccessTokenActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.profile.ProfileFragmentViewModel
import com.galrelor.connect.profile.ProfileFragmentViewModelFactory
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.fitnessactivity.TrackerPickerDialog
import com.galrelor.data.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 82: on the activity dashboard, picking a tracker that is not connected opens its connect screen. */
@RunWith(ConnectTestRunner::class)
class ActivityDashboardFragmentTest {

    @Test
    fun pickingFitbitOpensItsConnectScreen() {
        signIn()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Mbconnect) }.setup().get()
        // The profile container creates the activity's profile view model before its tabs use it.
        ViewModelProvider(activity, ProfileFragmentViewModelFactory(ServiceLocator.userRepository, activity, null))[ProfileFragmentViewModel::class.java]
        val fragment = ActivityDashboardFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { fragment.view != null }

        fragment.requireView().findViewById<View>(R.id.activity_source_dropdown)!!.performClick()
        idleUntil { fragment.childFragmentManager.findFragmentByTag("TrackerPickerDialog")?.view != null }
        val picker = fragment.childFragmentManager.findFragmentByTag("TrackerPickerDialog") as TrackerPickerDialog
        picker.requireView().findViewById<View>(R.id.fitbit_toggle)!!.performClick()
        idleUntil { true }

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FitbitAccessTokenActivity::class.java.name, started.intent.component!!.className)
    }
}
