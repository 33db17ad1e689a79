/*
 * Declares the contract every checkout renderer meets: inflate returns the root View, and render
 * draws a CheckoutUIState.
 */
package com.lorrenor.featurecheckout.presentation.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState

interface CheckoutViewRenderer {
    fun inflate(inflater: LayoutInflater, container: ViewGroup?): View
    fun render(state: CheckoutUIState)
}
