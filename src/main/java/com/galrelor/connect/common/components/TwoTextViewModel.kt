/*
 * Holds the nullable left and right strings that TwoTextRow shows.
 */
package com.galrelor.connect.common.components

open class TwoTextViewModel(
    val leftText: String?,
    val rightText: String?,
)
