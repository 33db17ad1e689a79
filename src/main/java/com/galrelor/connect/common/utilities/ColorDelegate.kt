package com.galrelor.connect.common.utilities

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * Resolves a color resource against the fragment's context on each read, so it must only be read
 * while the fragment is attached.
 */
class ColorDelegate(@ColorRes private val colorRes: Int) {
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): Int =
        ContextCompat.getColor(thisRef.requireContext(), colorRes)
}
