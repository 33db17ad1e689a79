/*
 * Tests GoogleFitAccessTokenActivity with a prompt-free intent from newIntent. When the
 * activity-recognition permission is granted beforehand, the activity goes straight to its OAuth
 * request. A RESULT_OK for that request must store google_fit_ as the current tracker, return it
 * to the caller and finish the screen. Without the permission, a permission dialog appears under
 * its tag, and pressing its second button closes the activity.
 */
package com.galrelor.connect.activities.workflow

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Linking Google Fit asks for the activity permission, then the account; a granted link selects Google Fit. */
@RunWith(ConnectTestRunner::class)
class GoogleFitAccessTokenActivityTest {

    @Test
    fun grantedLinkSelectsGoogleFitAndFinishes() {
        // The permission is granted before the activity starts, so it skips the permission dialog
        // and issues the OAuth request at once.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val activity = Robolectric.buildActivity(
            GoogleFitAccessTokenActivity::class.java,
            GoogleFitAccessTokenActivity.newIntent(ApplicationProvider.getApplicationContext(), true, true)
        ).setup().get()
        // The request code identifies the result as the OAuth answer; receiveResult below feeds
        // that same intent back to onActivityResult.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleFitAccessTokenActivity.REQUEST_OAUTH_REQUEST_CODE, request.requestCode)

        // An empty data intent is enough, because the activity only needs RESULT_OK for this
        // request code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        idleUntil { true }
        assertEquals("google_fit_", SharedPreferencesUtils.getCurrentFitnessTracker())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The tracker key comes back in the result intent under PREF_FITNESS_TRACKER as well as in
        // shared preferences.
        assertEquals("google_fit_", shadowOf(activity).resultIntent.getStringExtra("PREF_FITNESS_TRACKER"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedActivityPermissionClosesThePage() {
        val activity = Robolectric.buildActivity(
            GoogleFitAccessTokenActivity::class.java,
            GoogleFitAccessTokenActivity.newIntent(ApplicationProvider.getApplicationContext(), true, true)
        ).setup().get()
        idleUntil { true }
        // No permission is granted in this test, so the activity shows its permission dialog,
        // which is found by the activity's tag constant.
        val dialog = activity.supportFragmentManager.findFragmentByTag(GoogleFitAccessTokenActivity.GOOGLE_FIT_ACTIVITY_PERMISSION_DIALOG)!!
        dialog.requireView().findViewById<View>(R.id.dialog_material_button2)!!.performClick()
        idleUntil { true }
        assertTrue(activity.isFinishing)
    }
}
