@file:JvmName("ViewKt")

package com.galrelor.view.ktx

import android.view.View
import androidx.databinding.BindingAdapter

/**
 * Shows the view when [visible] is true and removes it from the layout (GONE) otherwise; a null
 * value hides it.
 */
@BindingAdapter("isVisible")
fun View.isVisible(visible: Boolean?) {
    visibility = if (visible == true) View.VISIBLE else View.GONE
}
