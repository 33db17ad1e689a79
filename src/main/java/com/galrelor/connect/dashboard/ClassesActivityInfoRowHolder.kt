/*
 * Holds optional step and calorie counts and writes them into the activity info row each time bind
 * is called.
 */
package com.galrelor.connect.dashboard

import android.view.View
import com.galrelor.connect.R
import com.galrelor.connect.databinding.RowClassesActivityInfoBinding
import java.text.NumberFormat

class ClassesActivityInfoRowHolder(
        var steps: Int? = null,
        var calories: Int? = null
) {
    fun bind(container: View) {
        with(RowClassesActivityInfoBinding.bind(container)) {
            val na = container.context.getString(R.string.tracker_no_data)
            val numberFormatter = NumberFormat.getIntegerInstance()
            stepsTaken.apply {
                // A null count deactivates the view and shows the no-data text; otherwise the
                // locale's integer format applies, so 12345 may read 12,345.
                isActivated = steps != null
                text = steps?.let { numberFormatter.format(it) } ?: na
            }
            caloriesBurned.apply {
                isActivated = calories != null
                text = calories?.let { numberFormatter.format(it) } ?: na
            }
        }
    }
}
