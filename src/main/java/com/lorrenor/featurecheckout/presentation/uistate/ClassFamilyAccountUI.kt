/*
 * Holds a member name, null by default, and clickability, true by default.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class ClassFamilyAccountUI(
    val memberName: String? = null,
    val isClickable: Boolean = true
)
