/*
 * Lays out two text views side by side. At construction it applies optional text appearances for
 * each side from XML attributes. setViewModel later fills both texts from a TwoTextViewModel.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.TwoTextRowBinding

/**
 * Horizontal layout with two text views sharing space
 */
class TwoTextRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = TwoTextRowBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        // defStyleRes is used only for this attribute lookup; the superclass constructor receives
        // just defStyleAttr.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TwoTextRow, defStyleAttr, defStyleRes)
        // -1 marks a missing attribute, so the check below leaves that side with the style from
        // its layout.
        val leftStyle = ta.getResourceId(R.styleable.TwoTextRow_leftTextStyle, -1)
        if (leftStyle >= 0) {
            binding.leftText.setTextAppearanceCompat(leftStyle)
        }
        val rightStyle = ta.getResourceId(R.styleable.TwoTextRow_rightTextStyle, -1)
        if (rightStyle >= 0) {
            binding.rightText.setTextAppearanceCompat(rightStyle)
        }

        // The TypedArray is recycled only after both style reads are done.
        ta.recycle()
    }

    fun setViewModel(viewModel: TwoTextViewModel) {
        // Null strings from the view model are assigned as they are.
        binding.leftText.text = viewModel.leftText
        binding.rightText.text = viewModel.rightText
    }

    private fun TextView.setTextAppearanceCompat(styleRes: Int) {
        this.setTextAppearance(styleRes)
    }
}
