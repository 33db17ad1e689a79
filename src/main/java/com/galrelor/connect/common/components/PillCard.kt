/*
 * Shows a header and a line of pill-styled labels from a PillCardViewModel. The pill color and
 * padding come from the PillCard styleable and are read when the view is built.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewPillCardBinding

class PillCard
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val pillColor: Int
    private val pillPadding: Float

    init {
        orientation = VERTICAL

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PillCard, defStyleAttr, defStyleRes)
        // Indices 0 and 1 of the styleable are read here, and both default to 0 when the attribute
        // is absent.
        pillColor = typedArray.getColor(0, 0)
        pillPadding = typedArray.getDimension(1, 0f)
        typedArray.recycle()
    }

    fun setViewModel(viewModel: PillCardViewModel) {
        val binding = ViewPillCardBinding.inflate(LayoutInflater.from(context), this)
        binding.pillCardHeader.text = context.getString(viewModel.header, *viewModel.headerArgs)
        // Each pill gets a PillSpan over its own text followed by PILL_SPACER, including after the
        // last: pills A and BC give "A   BC   " with spans on A and BC.
        binding.pillCardPills.text = viewModel.pills.fold(SpannableStringBuilder()) { acc, item ->
            acc.append(
                SpannableString(item).apply {
                    setSpan(PillSpan(pillColor, pillPadding), 0, item.length, 0)
                }
            ).append(PILL_SPACER)
        }
    }

    companion object {
        const val PILL_SPACER = "   "
    }
}
