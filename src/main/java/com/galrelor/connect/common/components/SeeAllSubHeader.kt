/*
 * A subheader with a title and a see-all button, styled from the sh_title and sh_text_size XML
 * attributes. Click listeners go only to the button, which shows when a listener is set.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewSeeAllSubheaderBinding

class SeeAllSubHeader
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewSeeAllSubheaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        // These are fallback params; a parent that adds this view with its own params replaces
        // them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        context.obtainStyledAttributes(attrs, R.styleable.SeeAllSubHeader, defStyleAttr, defStyleRes).apply {

            setTitle(getText(R.styleable.SeeAllSubHeader_sh_title))

            // getDimension returns pixels, so the size is set in px to avoid scaling it twice. The
            // current size is the default.
            val textSizeAttr = getDimension(R.styleable.SeeAllSubHeader_sh_text_size, binding.titleBarText.textSize)
            binding.titleBarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeAttr)

        }.recycle()

    }

    fun setTitle(title: CharSequence?) {
        binding.titleBarText.text = title
    }

    override fun setOnClickListener(seeAllClickListener: OnClickListener?) {

        binding.seeAllButton.setOnClickListener(seeAllClickListener)
        // A null listener hides the button; the header itself never gets the listener.
        binding.seeAllButton.visibility = if (seeAllClickListener == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

}
