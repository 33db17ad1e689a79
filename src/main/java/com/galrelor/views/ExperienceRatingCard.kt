/*
 * Renders an ExperienceModel as an optional heading plus one inflated row per experience entry.
 * Each row shows a label, a rating and a response label.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galrelor.connect.common.components.ExperienceModel
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewExperienceBinding
import com.galrelor.connect.databinding.ViewExperienceRatingBinding

class ExperienceRatingCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: ViewExperienceRatingBinding =
        ViewExperienceRatingBinding.inflate(LayoutInflater.from(context), this, true)

    fun setExperienceRatingData(experienceModel: ExperienceModel) {
        binding.apply {
            ratingsHeading.setVisible(experienceModel.isRatingHeadingVisible)
            // Clears the rows from any earlier call, so binding again replaces the list instead of
            // appending to it.
            experienceBarParent.removeAllViews()
            experienceModel.experienceList.forEach { experience ->
                ViewExperienceBinding.inflate(LayoutInflater.from(context)).apply {
                    displayLabel.text = experience.displayLabel
                    // A null response value shows as a zero rating.
                    responseValue.rating = experience.responseValue?.toFloat() ?: 0F
                    responseLabel.text = experience.responseLabel
                }.also {
                    experienceBarParent.addView(it.root)
                }
            }
        }
    }
}
