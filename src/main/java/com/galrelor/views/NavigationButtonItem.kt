package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewBottomNavButtonBinding
import com.galrelor.connect.utils.CircleTransform
import com.squareup.picasso.Picasso

/**
 * One button of the bottom tab bar: an icon over a label, with a top indicator while selected.
 */
class NavigationButtonItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ViewBottomNavButtonBinding.inflate(LayoutInflater.from(context), this)

    @DrawableRes
    private var iconRes: Int = 0

    // Set once a profile photo is shown in place of the icon; the photo is then ringed when selected.
    private var showsProfileImage = false

    init {
        isClickable = true
        isFocusable = true
    }

    fun setUp(@DrawableRes iconRes: Int, @StringRes labelRes: Int) {
        this.iconRes = iconRes
        binding.imageViewNavButton.setImageResource(iconRes)
        binding.textviewNavButton.setText(labelRes)
        contentDescription = context.getString(labelRes)
        updateSelectedState()
    }

    /**
     * Shows the image at [uri] as a circle in place of the icon. A blank uri keeps the icon.
     */
    fun setImageFromUri(uri: String?) {
        if (uri.isNullOrBlank()) return
        showsProfileImage = true
        val request = Picasso.get().load(uri).transform(CircleTransform())
        if (iconRes != 0) {
            request.placeholder(iconRes).error(iconRes)
        }
        request.into(binding.imageViewNavButton)
        updateSelectedState()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateSelectedState()
    }

    private fun updateSelectedState() {
        binding.viewTopSelectedIndicator.visibility = if (isSelected) VISIBLE else INVISIBLE
        binding.viewSelectedCircle.visibility = if (isSelected && showsProfileImage) VISIBLE else INVISIBLE
        binding.textviewNavButton.setTextColor(
            ContextCompat.getColor(context, if (isSelected) R.color.brand else R.color.text_grey)
        )
    }
}
