/*
 * Starts PickASpotActivity for a booked class and drives the PickASpotViewModel of its fragment
 * directly. The test selects and reserves the first available spot, then checks both the activity
 * result and the server state. The result comes back as a bundle under RESERVATION_RESULT_KEY,
 * which ReservationResult.fromBundle must turn into a Reserved with the picked spot's id. A
 * refresh afterwards must report that same spot as no longer available.
 */
package com.galrelor.connect.activities.pas

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.pickaspot.ui.PickASpotViewModel
import com.galrelor.pickaspot.ui.SpotSelectionViewState
import com.galrelor.pickaspot.ui.result.ReservationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class PickASpotActivityTest {

    /** The room of a booked class is shown; the picked spot is reserved on the server and handed back to the caller. */
    @Test
    fun reservesThePickedSpot() {
        signIn()
        val intent = PickASpotActivity.newIntent(RuntimeEnvironment.getApplication(), "30401", "1", "5002", null, null)
        val activity = Robolectric.buildActivity(PickASpotActivity::class.java, intent).setup().get()
        // The fragment is found by its class-name tag, so the wait covers the asynchronous add
        // after setup.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("com.galrelor.pickaspot.ui.PickASpotFragment") != null }
        val fragment = activity.supportFragmentManager.findFragmentByTag("com.galrelor.pickaspot.ui.PickASpotFragment")!!
        // Passing the fragment as owner returns the view model the screen already uses, so the
        // test changes the state the screen shows.
        val viewModel = ViewModelProvider(fragment)[PickASpotViewModel::class.java]
        idleUntil { viewModel.pickASpotViewState.value is SpotSelectionViewState }
        // The first spot with available true is chosen, so the reservation cannot be refused
        // because the spot is already taken.
        val spot = viewModel.pickASpotViewState.value!!.roomLayoutViewState!!.roomLayout.spots.first { it.available }
        viewModel.selectSpot(spot.id)
        viewModel.reserveSelectedSpot()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getBundleExtra(PickASpotActivity.RESERVATION_RESULT_KEY)!!
        assertEquals(spot.id.value, (ReservationResult.fromBundle(result) as ReservationResult.Reserved).spotId)
        // The refresh reloads the room from the server. Waiting for loading to turn false means
        // the availability read next is the reloaded value and not the state held from before the
        // reservation.
        viewModel.refresh()
        idleUntil { !viewModel.loading.value }
        assertFalse(viewModel.pickASpotViewState.value!!.roomLayoutViewState!!.roomLayout.spots.first { it.id == spot.id }.available)
    }
}
