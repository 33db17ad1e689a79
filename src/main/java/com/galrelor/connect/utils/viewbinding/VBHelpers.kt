/*
 * Contract for holders of a VBI binding: strict, nullable, availability check, and receiver-scoped
 * blocks.
 */
package com.galrelor.connect.utils.viewbinding

import androidx.viewbinding.ViewBinding

interface VBHelpers<VBI: ViewBinding> {
    fun getBinding(): VBI
    fun getNullableBinding(): VBI?
    fun isBindingAvailable(): Boolean
    fun usingBinding(block: VBI.() -> Unit)
    fun withBinding(block: VBI.() -> Unit): VBI
}
