/*
 * Holds an optional class header, which is null when omitted.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class ClassBasicDetailsUI(
    val headerUI: ClassHeaderUI? = null,
)
