package com.galrelor.connect.utils.viewbinding

import androidx.viewbinding.ViewBinding

/**
 * Holds a fragment's view binding between updateBinding (view created) and destroyBinding (view
 * destroyed), for the [VBHelpers] of the base fragments.
 */
class VBHelpersImpl<VB : ViewBinding> {
    private var nullableBinding: VB? = null

    /**
     * Throws outside the view's lifetime; use [getNullableBinding] or [usingBinding] there.
     */
    val binding: VB
        get() = checkNotNull(nullableBinding) { "The binding is used outside the view's lifetime" }

    fun updateBinding(binding: VB) {
        nullableBinding = binding
    }

    fun destroyBinding() {
        nullableBinding = null
    }

    fun getNullableBinding(): VB? = nullableBinding

    fun isBindingAvailable(): Boolean = nullableBinding != null

    /**
     * Runs [block] only while the binding is available.
     */
    fun usingBinding(block: VB.() -> Unit) {
        nullableBinding?.block()
    }

    fun withBinding(block: VB.() -> Unit): VB = binding.apply(block)
}
