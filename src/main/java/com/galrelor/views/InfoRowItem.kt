/*
 * A two-column row whose left and right texts are set independently through the inflated binding.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.galrelor.connect.databinding.ViewInfoRowItemBinding

class InfoRowItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * The two-argument inflate attaches the layout's views directly to this row.
     */
    private val binding: ViewInfoRowItemBinding =
        ViewInfoRowItemBinding.inflate(LayoutInflater.from(context), this)

    fun setLeftText(text: CharSequence) {
        binding.infoRowLeftItem.text = text
    }

    fun setRightText(text: CharSequence) {
        binding.infoRowRightItem.text = text
    }
}
