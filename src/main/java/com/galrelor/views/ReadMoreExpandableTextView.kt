/*
 * Shows a description capped at three lines with a tappable "read more" area that expands or
 * collapses it. `init` inflates the binding and adds a layout listener that shows the truncate
 * area only while the text view reports ellipsis. `setText` reads the lateinit binding, so it must
 * run after `init`. It stores the text for later redisplay and hides the whole view when the text
 * is empty. Tapping the truncate area calls `setReviewDescription`, which reapplies the stored
 * text under the new line limit.
 */
package com.galrelor.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getString
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewReadMoreExpandabaleTextviewBinding
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.views.custom.MBFrameLayout

class ReadMoreExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): MBFrameLayout(context, attrs, defStyleAttr) {
    companion object {
        // Number of lines shown while the text is collapsed.
        private const val numCollapsedMaxLines = 3
    }

    private lateinit var binding: ViewReadMoreExpandabaleTextviewBinding
    private var description: String = ""
    private var onExpandedChangeListener: ((expanded: Boolean) -> Unit)? = null

    override fun init(inflater: LayoutInflater?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val binding = ViewReadMoreExpandabaleTextviewBinding.inflate(LayoutInflater.from(context), this, true)
        this.binding = binding
        // Runs after every layout pass, so the truncate area's visibility follows the real line
        // count whenever the width or `maxLines` changes.
        binding.viewDescriptionText.addOnLayoutChangeListener { _, _, _,
                                                                 _, _,
                                                                 _, _,
                                                                 _, _ ->
            binding.descriptionTruncateLayout.setVisible(ViewUtils.isEllipsized(binding.viewDescriptionText))
        }

        binding.descriptionTruncateLayout.setOnClickListener {
            // The flag is inverted on purpose: text that is cut off now yields false (expand), and
            // fully shown text yields true (collapse back to three lines).
            val isEllipsized = !ViewUtils.isEllipsized(binding.viewDescriptionText)
            setReviewDescription(isEllipsized)
        }
    }

    fun setText(text: String, isExpanded: Boolean, onExpandedListener: ((expanded: Boolean) -> Unit)) {
        description = text

        val binding = this.binding
        onExpandedChangeListener = onExpandedListener
        // `Integer.MAX_VALUE` lifts the line cap so the full text shows.
        binding.viewDescriptionText.maxLines = if (isExpanded) Integer.MAX_VALUE else numCollapsedMaxLines
        binding.viewDescriptionText.text = text
        setVisible(!TextUtils.isEmpty(text))

        // The "read more" area is only shown while the text is cut off
        binding.descriptionTruncateLayout.setVisible(ViewUtils.isEllipsized(binding.viewDescriptionText))
        // When expanded, the label text is the empty string resource.
        binding.textviewReadMore.text = if (isExpanded) getString(R.string.empty_string) else getString(R.string.read_more)
    }

    private fun setReviewDescription(isEllipsized: Boolean) {
        val binding = this.binding
        binding.textviewReadMore.text = if (isEllipsized) getString(R.string.read_more) else getString(R.string.empty_string)
        binding.textviewDescriptionEllipsis.text = if (isEllipsized) getString(R.string.ellipsis) else getString(R.string.empty_string)
        binding.viewDescriptionText.maxLines = if (isEllipsized) numCollapsedMaxLines else Integer.MAX_VALUE
        // Reassigning the text and requesting layout makes the listener above recompute whether
        // the truncate area is shown.
        binding.viewDescriptionText.text = description
        binding.viewDescriptionText.requestLayout()
        onExpandedChangeListener?.invoke(true)
    }
}
