/*
 * Checks the distance filter sheet by opening it in a plain Robolectric activity, as the explore
 * screen does, and reading what it saves to preferences and what it reports when closed. The apply
 * helper builds a new sheet on each call, records its onDistanceFilterClosed value in the closed
 * list, taps an option, optionally taps reset, then taps Apply. The test makes three calls in
 * order, so closed gains one entry per call.
 */
package com.galrelor.connect.explore.bottomsheet

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class DistanceFilterBottomSheetDialogFragmentTest {

    /**
     * Holds the Boolean from each sheet's onDistanceFilterClosed, in call order, across all apply
     * calls in one test.
     */
    private val closed = mutableListOf<Boolean>()

    /** Opens the sheet as the explore screen does, taps the option at [position] (if any) and applies or resets-then-applies. */
    private fun apply(activity: AppCompatActivity, position: Int?, reset: Boolean = false) {
        val sheet = DistanceFilterBottomSheetDialogFragment.getInstance().apply { onDistanceFilterClosed = { closed += it } }
        sheet.show(activity.supportFragmentManager, "distance")
        // The main looper is idled so the dialog is shown and dialog!! has a window to search.
        shadowOf(Looper.getMainLooper()).idle()
        val root = sheet.dialog!!.window!!.decorView
        val list = root.findViewById<RecyclerView>(R.id.rvFilterByDistanceOptions)!!
        // A fixed 1080x3000 layout makes the RecyclerView bind rows; without it
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 3000)
        position?.let { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        // Reset is tapped before Apply, so the applied value is the reset one.
        if (reset) root.findViewById<android.view.View>(R.id.tvReset)!!.performClick()
        root.findViewById<android.view.View>(R.id.btnApply)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun appliedDistanceIsSavedOnlyWhenChanged_resetGoesBackTo25() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Mbconnect) }.setup().get()
        // The saved value starts at 25, so tapping position 1 is a change.
        SharedPreferencesUtils.setLastSelectedDistanceValue(25f)

        apply(activity, 1)          // "1 mi"
        assertEquals(1f, SharedPreferencesUtils.getLastSelectedDistanceValue())
        apply(activity, null)       // reopened with 1 mi selected, nothing changed
        apply(activity, null, reset = true)
        assertEquals(25f, SharedPreferencesUtils.getLastSelectedDistanceValue())
        // 25 to 1 is a change (true), reopening unchanged gives false, and resetting from 1 back
        // to 25 is a change again (true).
        assertEquals(listOf(true, false, true), closed)
    }
}
