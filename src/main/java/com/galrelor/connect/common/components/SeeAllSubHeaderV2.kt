/*
 * A title bar with an optional see-all button. Construction reads the title text and size from XML
 * attributes, and setters later change the title, the button label, the right chevron and the
 * title style. A click listener is attached to the button alone, and the button is shown only
 * while a listener is set.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewSeeAllSubheaderV2Binding

class SeeAllSubHeaderV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views directly into this layout.
     */
    private val binding = ViewSeeAllSubheaderV2Binding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // defStyleRes is used only for this attribute lookup; the superclass constructor receives
        // just defStyleAttr.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SeeAllSubHeaderV2, defStyleAttr, defStyleRes)
        // index 1: title text, index 0: title text size
        setTitle(styledAttributes.getText(1))
        // getDimension returns pixels, hence COMPLEX_UNIT_PX; when the attribute is absent the
        // title keeps its current size.
        binding.titleBarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, styledAttributes.getDimension(0, binding.titleBarText.textSize))
        styledAttributes.recycle()
    }

    fun setTitle(title: CharSequence?) {
        binding.titleBarText.text = title
    }

    fun setSeeAllButtonText(seeAllText: CharSequence?) {
        binding.seeAllButton.text = seeAllText
    }

    fun setRightCaretVisibility(isVisible: Boolean) {
        // Passing 0 for the other three sides also clears any start, top or bottom drawable on the
        // button.
        binding.seeAllButton.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (isVisible) R.drawable.ic_chevron_right_basil else 0,
            0
        )
    }

    /**
     * Sets the text style to HomeCarouselTitleNormal
     */
    fun setNormalTextStyle() {
        TextViewCompat.setTextAppearance(binding.titleBarText, R.style.HomeCarouselTitleNormal)
    }

    override fun setOnClickListener(seeAllClickListener: View.OnClickListener?) {
        binding.seeAllButton.setOnClickListener(seeAllClickListener)
        binding.seeAllButton.isVisible = seeAllClickListener != null
    }
}
