/*
 * A filter chip whose text and selected state are set through properties. Each setter pushes its
 * value straight into the inflated views. The selected state switches the background, font, text
 * colour and arrow icon between two fixed styles.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewFilterItemBinding

class FilterItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: ViewFilterItemBinding =
        ViewFilterItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Property initializers do not run these setters, so the views show the layout's own defaults
     * until each property is assigned.
     */
    var filterText: String = ""
        set(value) {
            field = value
            binding.filterText.text = field
        }

    var isFilterSelected: Boolean = false
        set(value) {
            field = value
            // When selected, the chip uses the rounded border background, semibold brand-coloured
            // text and the plain down arrow. Otherwise it uses the grey-bordered background,
            // regular black text and the dark grey arrow.
            if (field) {
                binding.filterItemParent.setBackgroundResource(R.drawable.bg_round_border_radius_16)
                binding.filterText.apply {
                    typeface = ResourcesCompat.getFont(context, R.font.semibold)
                    setTextColor(ContextCompat.getColor(context, R.color.brand_text_color))
                }
                binding.filterDropDownIcon.setImageResource(R.drawable.ic_down_arrow)
            } else {
                binding.filterItemParent.setBackgroundResource(R.drawable.bg_dull_white_with_grey_border_radius_16)
                binding.filterText.apply {
                    typeface = ResourcesCompat.getFont(context, R.font.regular)
                    setTextColor(ContextCompat.getColor(context, R.color.black))
                }
                binding.filterDropDownIcon.setImageResource(R.drawable.ic_down_arrow_dark_grey)
            }
        }
}
