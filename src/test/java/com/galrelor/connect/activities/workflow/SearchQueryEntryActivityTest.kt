package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(ConnectTestRunner::class)
class SearchQueryEntryActivityTest {

    /** Job 11: a typed key city is found in the bundled cities database; an unknown place is refused. */
    @Test
    fun typedKeyCityIsResolvedAndReturnedWithTheKeyword_unknownPlaceIsRefused() {
        // As the deals search opens it.
        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchQueryEntryActivity::class.java)
            .putExtra("KEY_BUNDLE_SEARCHTERM", "yoga")
            .putExtra("KEY_BUNDLE_SHOW_UNLIMITED_RANGE", true)
        val activity = Robolectric.buildActivity(SearchQueryEntryActivity::class.java, intent).setup().get()
        val place = activity.findViewById<EditText>(R.id.explore_search_location_term)!!
        val search = activity.findViewById<View>(R.id.search_query_action)!!

        place.setText("Qwxzv Nowhere, ZZ")
        search.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.invalid_location), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        place.setText("San Luis Obispo, CA")
        search.performClick()
        idleUntil { activity.isFinishing }
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("yoga", result.resultIntent.getStringExtra("KEY_BUNDLE_SEARCHTERM"))
        assertEquals(35.28, result.resultIntent.getDoubleExtra("KEY_BUNDLE_LATITUDE", 0.0), 0.05)
        assertEquals(-120.66, result.resultIntent.getDoubleExtra("KEY_BUNDLE_LONGITUDE", 0.0), 0.05)
        assertEquals("San Luis Obispo, CA", SharedPreferencesUtils.getLastLocationQuery())
    }
}
