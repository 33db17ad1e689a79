/*
 * Shows how many classes fall in the range, as a count and a pluralized label.
 */
package com.galrelor.connect.dashboard

import android.view.View
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewClassesInRangeBinding
import java.text.NumberFormat

class ClassesInRangeHolder {
    var numClasses: Int? = null

    fun bind(container: View) {
        ViewClassesInRangeBinding.bind(container).apply {
            // An unknown count shows "?" while the label falls back to the plural form for 0.
            classCount.text = numClasses?.let { NumberFormat.getIntegerInstance().format(it) } ?: "?"
            classesText.text = container.resources.getQuantityText(R.plurals.classes_plural, numClasses ?: 0)
        }
    }
}
